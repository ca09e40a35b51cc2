package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's one SharedPreferences file. A value is read back only under the type
 * it was written with: a key written as a String reads as the default through getBoolean.
 */
public class SpUtils {

    public static final String FILE_NAME = "share_data";

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An absent key, or one written under another type, gives "" so callers can test with
     * TextUtils.isEmpty.
     */
    public static String getString(Context context, String key) {
        try {
            return getPreferences(context).getString(key, "");
        } catch (ClassCastException e) {
            return "";
        }
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        try {
            return getPreferences(context).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
