package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Des:状态栏
 * -----------------------------------------------------------
 * Three looks: the plain screen (white bar, dark icons), a bar of the title bar's colour, and a
 * transparent bar with the layout drawn underneath it (the screen pads its own top then, e.g. by
 * CommonUtils.getStatusBarHeight).
 */
public class StatusBarUtils {

    /**
     * 普通页面：白色状态栏，深色图标
     */
    public static void setStatusBar(Activity activity) {
        setStatusBarColor(activity, android.R.color.white);
    }

    /**
     * 状态栏颜色与标题栏一致。A light colour gets dark icons, so they stay visible.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        int color = ContextCompat.getColor(activity, colorRes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLightColor(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 透明状态栏（通栏）：布局延伸到状态栏下面
     */
    public static void setTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Luminance above one half counts as light, e.g. white (1.0) is light and red #ff0000 (0.3)
     * is not.
     */
    public static boolean isLightColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
