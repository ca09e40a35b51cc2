package com.melvenia.guokuai.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.main.activity.MainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.util.SpUtils;
import butterknife.internal.DebouncingOnClickListener;

/** Steps shared by the tests of the start screens (launch, main shell, home, notices, region, push). */
public abstract class StartTest extends JobTest {

    /**
     * The launch pop-up the server holds (id 1) counts as seen, so it doesn't cover the dialogs a
     * test opens. ButterKnife's click debouncing is switched on again: a click that an earlier
     * test (of any class in this JVM) ended without idling leaves it off, and every bound click
     * would then be dropped.
     */
    @Before
    public void startClean() throws ReflectiveOperationException {
        SpUtils.putString(app(), "last_ip_notice_id", "1");
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the app started of this class (others started before it are skipped), or null. */
    protected static Intent started(Activity activity, Class<?> cls) {
        for (Intent i = nextStarted(activity); i != null; i = nextStarted(activity)) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** A view of the dialog shown last, or null when no dialog shows one. */
    protected static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    protected static void clickDialog(int id) {
        dialogView(id).performClick();
        idle();
    }

    protected static MainActivity main() {
        return launch(MainActivity.class);
    }
}
