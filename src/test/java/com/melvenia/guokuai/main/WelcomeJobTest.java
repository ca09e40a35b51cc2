/*
 * Tests WelcomeActivity's first-run agreement dialog and the two-page GuideActivity. Until the
 * user agrees, the LinkedME privacy status stays off and pushes raise no notification. Agreeing
 * stores the choice, turns both on and moves to the guide, while declining exits the process with
 * nothing stored. The guide reaches MainActivity from its last page by the start button or a
 * further swipe.
 */
package com.melvenia.guokuai.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.activity.H5Activity;
import com.melvenia.guokuai.login.activity.GuideActivity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.main.activity.WelcomeActivity;
import com.microquation.linkedme.android.LinkedME;
import com.umeng.message.PushAgent;

import org.junit.Test;

import java.security.Permission;

import app.util.SpUtils;

/** The launcher with the first-run agreement (a later launch: PushJobTest); the guide pages. */
public class WelcomeJobTest extends JobTest {

    @Test
    public void agreeingStoresTheChoiceStartsTheSdksAndOpensTheGuide() {
        // Reset first so the status asserted later reflects only this launch's choice.
        LinkedME.getInstance().setPrivacyStatus(false);
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Spanned text = (Spanned) ((TextView) dialogView(R.id.tv_content)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The second link in the agreement text opens the privacy policy in the in-app web screen,
        // and opening it must not count as agreeing.
        links[1].onClick(dialogView(R.id.tv_content));
        assertEquals(server.baseUrl() + "/ai_privacy_policies.html", started(welcome, H5Activity.class).getStringExtra("url"));
        assertFalse(LinkedME.getInstance().getPrivacyStatus());
        String push = "{\"body\":{\"title\":\"t\",\"text\":\"x\"},\"extra\":{\"type\":\"0\"}}";
        // A push delivered before agreement must not post a notification.
        PushAgent.getInstance(welcome).deliver(push);
        NotificationManager notices = (NotificationManager) welcome.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
        clickDialog(R.id.btn_confirm);
        assertFalse(SpUtils.getBoolean(welcome, "is_first_use", true));
        assertTrue(LinkedME.getInstance().getPrivacyStatus());
        // The same push after agreement posts exactly one.
        PushAgent.getInstance(welcome).deliver(push);
        assertEquals(1, shadowOf(notices).getAllNotifications().size());
        started(welcome, GuideActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void disagreeingEndsTheAppBeforeAnySdkStarts() {
        LinkedME.getInstance().setPrivacyStatus(false);
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        SecurityManager before = System.getSecurityManager();
        // Allows every permission except exiting, so the app's exit call turns into an exception
        // instead of ending the test run.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Declining must exit with status 0 before returning; reaching the next line means the
            // app carried on.
            dialogView(R.id.btn_cancel).performClick();
            fail("the app went on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored whatever happens, so later tests run without the exit check.
            System.setSecurityManager(before);
        }
        // Nothing was stored, the privacy status stayed off, and no screen started.
        assertTrue(SpUtils.getBoolean(welcome, "is_first_use", true));
        assertFalse(LinkedME.getInstance().getPrivacyStatus());
        assertNull(nextStarted(welcome));
    }

    @Test
    public void theGuideShowsStartOnTheLastPageAndOpensMain() {
        GuideActivity guide = launch(GuideActivity.class);
        assertEquals(View.GONE, guide.btnStart.getVisibility());
        // Page 1 is the last page; the start button appears only there, once the page change
        // settles.
        guide.vpGuide.setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, guide.btnStart.getVisibility());
        clickStarts(guide, R.id.btn_start, MainActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void swipingOnFromTheLastGuidePageOpensMain() {
        GuideActivity guide = launch(GuideActivity.class);
        guide.vpGuide.setCurrentItem(1);
        idle();
        int width = guide.vpGuide.getWidth();
        long t = SystemClock.uptimeMillis();
        // A 50 ms drag from 90% to 50% of the width is a swipe past the last page, which the guide
        // turns into opening main.
        guide.vpGuide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, 100, 0));
        guide.vpGuide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, width * 0.5f, 100, 0));
        started(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
    }
}
