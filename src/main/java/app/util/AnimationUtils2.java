package app.util;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Des:动画
 * -----------------------------------------------------------
 */
public class AnimationUtils2 {

    /**
     * Rotates about the view's centre and keeps the end angle, e.g. 0 to -45 leaves the icon
     * turned until the reverse animation runs.
     */
    public static Animation createRotateAnimation(float fromDegrees, float toDegrees, int durationMs) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(durationMs);
        animation.setFillAfter(true);
        return animation;
    }
}
