/*
 * Checks how a delivered push payload becomes either a system notification or an in-app dialog,
 * and how each click path ends at MainActivity carrying the payload's id. The choice depends on
 * what running() makes the ActivityManager report. message() builds the JSON payload, running()
 * replaces the reported process and task lists, and notifications() reads back what the
 * NotificationManager holds. The @Before step writes the first-use flag and then starts push, so
 * every delivery goes through an initialised push agent. The vendor click screens are launched
 * directly, with the payload in a "body" extra.
 */
package com.melvenia.guokuai.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.App;
import com.melvenia.guokuai.common.activity.H5Activity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.main.activity.ApplyAgentActivity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.main.activity.WelcomeActivity;
import com.melvenia.guokuai.push.activity.MfrMessageActivity;
import com.melvenia.guokuai.push.activity.MiPushActivity;
import com.melvenia.guokuai.push.activity.PushMiddleActivity;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.SpUtils;

/** A push message from the push stand-in, its notification, and the clicks that bring it to MainActivity. */
public class PushJobTest extends JobTest {

    /**
     * The body carries ticker, title and text; the extra carries type, noticeId, a title, and the
     * icon string, which is also reused as url. For example, message("0","7","") yields title
     * "Title 7" and text "Text 7", which the first test reads back from the notification.
     */
    private static String message(String type, String id, String icon) {
        return "{\"body\":{\"ticker\":\"t\",\"title\":\"Title " + id + "\",\"text\":\"Text " + id + "\"},\"extra\":{\"type\":\"" + type
                + "\",\"noticeId\":\"" + id + "\",\"title\":\"Title " + id + "\",\"icon\":\"" + icon + "\",\"url\":\"" + icon + "\"}}";
    }

    /** What the system reports: this app's process alive or not, and whether a task runs MainActivity. */
    private static void running(boolean process, boolean mainActivity) {
        // Both lists are replaced on every call, so the last call in a test decides the reported
        // state: process false gives an empty process list, and mainActivity false gives an empty
        // task list.
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        shadowOf(am).setProcesses(process ? Collections.singletonList(info) : Collections.emptyList());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The one task that can be reported names MainActivity as its base activity, which is what
        // marks the main screen as running.
        task.baseActivity = new ComponentName(app(), MainActivity.class);
        shadowOf(am).setTasks(mainActivity ? Collections.singletonList(task) : Collections.emptyList());
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The user agreed on an earlier launch, so the app starts push as a later launch does. */
    @Before
    public void agreedEarlier() {
        // The flag must be written before initPush runs; starting push first would let it see the
        // first-use state.
        SpUtils.putBoolean(app(), "is_first_use", false);
        App.instance.initPush();
    }

    @Test
    public void aNoticeWhileTheAppIsGoneOpensTheLauncherAndThenTheNoticeTab() {
        // With neither a process nor a MainActivity task reported, delivery posts a notification,
        // and its content intent targets WelcomeActivity.
        running(false, false);
        PushAgent.getInstance(app()).deliver(message("0", "7", ""));
        Notification n = notifications().get(0);
        assertEquals("Title 7", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text 7", n.extras.getString(Notification.EXTRA_TEXT));
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), click.getComponent().getClassName());

        // a later launch (the agreement was given earlier) opens the main screen with the push extras
        WelcomeActivity welcome = launch(WelcomeActivity.class, click);
        // The welcome screen moves on only after a delay, so the clock is advanced 1100 ms before
        // looking for the MainActivity intent it starts.
        idleFor(1100);
        Intent toMain = started(welcome, MainActivity.class);
        assertEquals("7", toMain.getStringExtra("id"));
        assertTrue(welcome.isFinishing());
        // Launching MainActivity with the forwarded intent must select the notice tab: both the
        // notice fragment and its tab label show as chosen.
        MainActivity main = launch(MainActivity.class, toMain);
        assertTrue(main.noticeFragment.isVisible());
        assertTrue(main.tvNotice.isSelected());
    }

    @Test
    public void eachNotificationOpensItsOwnMessage() {
        running(false, false);
        PushAgent.getInstance(app()).deliver(message("0", "7", ""));
        PushAgent.getInstance(app()).deliver(message("0", "8", ""));
        // A set is compared, so the order in which the NotificationManager lists the two
        // notifications does not matter. If both intents carried the same id, the set would hold
        // one value and the assertion would fail.
        Set<String> ids = new HashSet<>();
        for (Notification n : notifications()) {
            ids.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("id"));
        }
        assertEquals(new HashSet<>(Arrays.asList("7", "8")), ids);
    }

    @Test
    public void aMessageWhileMainRunsGoesStraightToItOncePerId() {
        MainActivity main = launch(MainActivity.class);
        // The state is reported only after MainActivity is launched, so the delivery finds the
        // main screen running and shows a dialog instead of a notification.
        running(true, true);
        // The test server's seed image serves as both icon and url, so clicking the dialog image
        // must start H5Activity with that same url.
        String icon = server.baseUrl() + "/oss/seed/blank.png";
        PushAgent.getInstance(app()).deliver(message("1", "5", icon));
        assertTrue(notifications().isEmpty());
        clickDialog(R.id.sdv_img);
        assertEquals(icon, started(main, H5Activity.class).getStringExtra("url"));
        // A second delivery of id "5" shows no dialog, because each id is shown only once. A type
        // "0" message with id "6" then only lights the red dot vwPoint.
        PushAgent.getInstance(app()).deliver(message("1", "5", icon));
        assertNull(dialogView(R.id.sdv_img));
        PushAgent.getInstance(app()).deliver(message("0", "6", ""));
        assertEquals(View.VISIBLE, main.vwPoint.getVisibility());
    }

    @Test
    public void aMessageWhileOnlyTheProcessLivesOpensMainUnderTheMiddleScreen() {
        // The process is alive but no task runs MainActivity, so the content intent holds an
        // array: index 1 is PushMiddleActivity, which finishes at once, and index 0 is
        // MainActivity underneath it.
        running(true, false);
        String icon = server.baseUrl() + "/oss/seed/blank.png";
        PushAgent.getInstance(app()).deliver(message("2", "9", icon));
        Intent[] click = shadowOf(notifications().get(0).contentIntent).getSavedIntents();
        assertEquals(PushMiddleActivity.class.getName(), click[1].getComponent().getClassName());
        assertTrue(launch(PushMiddleActivity.class, click[1]).isFinishing());
        MainActivity main = launch(MainActivity.class, click[0]);
        // Clicking the type "2" dialog image starts ApplyAgentActivity and stores the notice id
        // "9" under last_ip_notice_id.
        clickDialog(R.id.sdv_img);
        started(main, ApplyAgentActivity.class);
        assertEquals("9", SpUtils.getString(app(), "last_ip_notice_id"));
    }

    @Test
    public void vendorChannelClicksBringThePayloadOn() {
        // MfrMessageActivity parses the body extra and forwards its type and noticeId to
        // WelcomeActivity as the "type" and "id" extras.
        Intent mfr = new Intent(app(), MfrMessageActivity.class).putExtra("body", message("0", "3", ""));
        MfrMessageActivity vendor = launch(MfrMessageActivity.class, mfr);
        Intent welcome = started(vendor, WelcomeActivity.class);
        assertEquals("0", welcome.getStringExtra("type"));
        assertEquals("3", welcome.getStringExtra("id"));

        Intent mi = new Intent(app(), MiPushActivity.class).putExtra("body", message("0", "4", ""));
        // A user who is not logged in is sent to LoginActivity, both for a full payload and for
        // one whose extra has no type. After login(), the same intent starts MainActivity, which
        // opens on the notice tab.
        started(launch(MiPushActivity.class, mi), LoginActivity.class);
        Intent noType = new Intent(app(), MiPushActivity.class).putExtra("body", "{\"extra\":{\"noticeId\":\"4\"}}");
        started(launch(MiPushActivity.class, noType), LoginActivity.class);
        login("13800001201");
        MiPushActivity click = launch(MiPushActivity.class, mi);
        MainActivity main = launch(MainActivity.class, started(click, MainActivity.class));
        assertTrue(main.noticeFragment.isVisible());
    }
}
