/*
 * Logs at info level through a lazily created shared instance. safeTrim turns a null message into
 * empty text before it is logged.
 */
package app.util;

import android.util.Log;

/**
 * Des:日志
 * -----------------------------------------------------------
 */
public class AppLogger {

    public static AppLogger instance = null;

    public static AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void log(String tag, String message) {
        Log.i(tag, CommonUtils.safeTrim(message));
    }
}
