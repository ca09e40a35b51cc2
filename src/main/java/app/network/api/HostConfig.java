/*
 * Holds mutable static host URLs that RetrofitFactory reads each time it builds a service, and
 * switches the main one by environment name; proxies built earlier keep their old host.
 */
package app.network.api;

import android.content.Context;

import app.util.SpUtils;

public class HostConfig {

    public static String baseUrl =  "https://api.service.example";
    public static String backupUrl =  "https://backup.service.example";
    /**
     * Base URL of the web pages (agreements) opened in H5Activity; set like baseUrl.
     */
    public static String webHost =  "https://www.service.example";
    public static final String OUTSIDE_TEST = "outside_test";
    public static final String RELEASE_NET = "release_net";
    public static final String INNER_NET = "inner_net";
    public static final String HOST_SETTING_KEY = "host_setting";

    public static void resetBaseUrl(Context context) {
        baseUrl = "https://api.service.example";
    }

    /**
     * The type is stored through SpUtils before switching. A type matching none of the three
     * constants leaves baseUrl unchanged, and a null type throws on equals.
     */
    public static void setHost(Context context, String type) {
        SpUtils.putString(context, HOST_SETTING_KEY, type);
        if (type.equals(INNER_NET)) {
            baseUrl = "http://192.168.1.55:8087";
        } else if (type.equals(RELEASE_NET)) {
            baseUrl = "https://api.service.example";

        } else if (type.equals(OUTSIDE_TEST)) {
            baseUrl = "http://203.0.113.10:8087";
        }
    }
}
