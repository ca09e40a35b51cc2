package app.common.core.qrcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页闲置太久（5分钟内没有识别到码）就关闭页面，免得相机一直开着耗电
 */
public class InactivityTimer {

    public static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable finishTask;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        finishTask = activity::finish;
    }

    /**
     * 有动静时重新计时
     */
    public void onActivity() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
