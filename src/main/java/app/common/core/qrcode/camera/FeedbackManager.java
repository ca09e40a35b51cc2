/*
 * Plays a short beep and a vibration on request. The tone generator is created on first use and
 * kept until close releases it, and both methods lock the instance, so a release cannot run in the
 * middle of a beep.
 */
package app.common.core.qrcode.camera;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 识别成功时的提示：响一声并震动一下
 */
public class FeedbackManager {

    public static final long VIBRATE_DURATION_MS = 200L;

    public final Activity activity;
    public ToneGenerator toneGenerator;

    public FeedbackManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepAndVibrate() {
        // The generator is rebuilt here after close, so a beep that comes after close still sounds
        // instead of failing.
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
