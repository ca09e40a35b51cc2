package com.melvenia.guokuai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.network.api.HostConfig;
import backend.BackendServer;

/**
 * The start command, not a test (its name matches none of Surefire's test patterns, so
 * `mvn test` skips it):
 * <pre>mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false</pre>
 * It does the host's part under Robolectric: starts the backend stand-in on 127.0.0.1, points
 * HostConfig at it, starts the manifest's MAIN/LAUNCHER activity with the real App as a launcher
 * would, and prints what the screen shows: the view tree of the activity and of each dialog over
 * it, with ids and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        HostConfig.baseUrl = server.baseUrl();
        HostConfig.backupUrl = server.baseUrl();
        HostConfig.webHost = server.baseUrl();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            if (found.isEmpty()) {
                throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
            }
            String name = found.get(0).activityInfo.name;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
            // runs what is due now; the clock stands still, as on the first frame a user sees
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("backend:     " + server.baseUrl());
            System.out.println("application: " + activity.getApplication().getClass().getName());
            System.out.println("activity:    " + name);
            dump(activity.getWindow().getDecorView(), "");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("dialog:");
                    dump(dialog.getWindow().getDecorView(), "");
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void dump(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) {
            line.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
