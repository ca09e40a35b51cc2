package com.melvenia.guokuai;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.login.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.network.api.HostConfig;
import app.util.CommonUtils;
import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Base of the job tests: a fresh backend stand-in per test on 127.0.0.1, HostConfig pointed at
 * it, and the steps a user takes (log in, click, type) on the real screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        // ButterKnife re-enables clicks by a post to the clicked view; a test that ends before
        // that post runs would leave every later click ignored
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // screens of earlier tests are never destroyed: a fresh bus keeps them from receiving
        // this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = BackendServer.start();
        HostConfig.baseUrl = server.baseUrl();
        HostConfig.backupUrl = server.baseUrl();
        HostConfig.webHost = server.baseUrl();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs what other threads post to the main looper (Retrofit callbacks) until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        main.idle();
        while (!condition.getAsBoolean()) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                throw new AssertionError("condition not met on the main looper within 10 s");
            }
            main.poll(left);
            main.idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, null);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the given one started. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in through the login screen with the check code the backend sent; returns the stored user. */
    protected UserInfoBean login(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_mobile, phone);
        click(login, R.id.tv_get_code);
        await(() -> server.lastCode(phone) != null);
        type(login, R.id.edt_code, server.lastCode(phone));
        click(login, R.id.btn_login);
        await(login::isFinishing);
        return CommonUtils.loadUserInfo();
    }
}
