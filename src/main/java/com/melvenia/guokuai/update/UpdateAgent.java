package com.melvenia.guokuai.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.CommonUtils;
import app.util.SpUtils;

/**
 * Stand-in for the app-update service (check for a newer version, then download and install it),
 * which this build cannot use. The answer comes from a setting: the version name of the
 * available release, read from the system property "app.update.version", else from the
 * SharedPreferences key "update_version" (SpUtils). A version newer than the installed one
 * answers 0 (update available); no setting, or one not newer, answers 1 (no update).
 * startUpdate downloads nothing: it records the version asked for in startedVersion.
 */
public class UpdateAgent {

    public static final String PROPERTY_VERSION = "app.update.version";
    public static final String KEY_VERSION = "update_version";
    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;

    /**
     * The version the last startUpdate asked for; null until one is asked for.
     */
    public static String startedVersion;

    public interface UpdateListener {
        void onUpdateReturned(int status);
    }

    public UpdateListener listener;
    public String availableVersion;

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Checks for an update. The listener hears the answer later on the main thread, as from the
     * service, so a loading dialog shown right after this call is there to be dismissed.
     */
    public void update(Context context) {
        String version = System.getProperty(PROPERTY_VERSION);
        if (TextUtils.isEmpty(version)) {
            version = SpUtils.getString(context, KEY_VERSION);
        }
        final int status;
        if (!TextUtils.isEmpty(version) && compareVersions(version, CommonUtils.getVersionName(context)) > 0) {
            availableVersion = version;
            status = STATUS_UPDATE;
        } else {
            availableVersion = null;
            status = STATUS_NO_UPDATE;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(status);
                }
            }
        });
    }

    public void startUpdate(Context context) {
        if (availableVersion != null) {
            startedVersion = availableVersion;
        }
    }

    /**
     * Compares dotted version names part by part as numbers, e.g. "1.10.0" > "1.9.2"; a missing
     * or non-numeric part counts as 0.
     */
    public static int compareVersions(String first, String second) {
        String[] a = CommonUtils.safeTrim(first).split("\\.");
        String[] b = CommonUtils.safeTrim(second).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? CommonUtils.toInt(a[i]) : 0;
            int y = i < b.length ? CommonUtils.toInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
