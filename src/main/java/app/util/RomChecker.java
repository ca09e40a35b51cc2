/*
 * Detects EMUI by reading one system property through reflection; every failure becomes an empty
 * string, which isHuaweiRom reads as absent.
 */
package app.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Des:系统ROM判断
 * -----------------------------------------------------------
 */
public class RomChecker {

    /**
     * EMUI sets the system property ro.build.version.emui; an unreadable property counts as not
     * EMUI.
     */
    public static boolean isHuaweiRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    public static String getSystemProperty(String name) {
        try {
            // SystemProperties is a hidden platform class, so it is looked up by name and its
            // static get is invoked with a null receiver.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }
}
