/*
 * Converts between dp, sp and px and reads screen, window and system bar sizes from
 * DisplayMetrics, the Display and resources. The conversions round by adding 0.5 before truncating
 * to int and return 0 for a null context. The singleton keeps one DisplayMetrics in the metrics
 * field, which getActivityScreenWidth, getActivityScreenHeight and getScreenWidth refill on each
 * call, so anything read from it reflects only the latest of those calls. The status bar height
 * and the real screen height are fetched through reflection and fall back to -1 and 0 when that
 * fails.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {
    /**
     * Created on the first getInstance call, with no locking around the null check.
     */
    public static ScreenUtils instance = null;
    /**
     * Shared scratch metrics, created lazily; each reader overwrites their contents.
     */
    public DisplayMetrics metrics = null;

    public static ScreenUtils getInstance() {
        if (instance == null) {
            instance = new ScreenUtils();
        }
        return instance;

    }

    /**
     * 计算屏幕宽高的最小值的某个比例
     */
    public int getScaledMinScreenSide(Context context) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        // 85% of the shorter side, truncated; for example 1080 by 2340 px gives 918.
        return (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85);
    }

    public DisplayMetrics getDisplayMetricsCache() {
        if (this.metrics == null) {
            this.metrics = new DisplayMetrics();
        }
        return this.metrics;
    }

    /**
     * Map dp to px.
     */
    public int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // Adding 0.5 before the int cast rounds halves up for positive input: 75 dp at density 2.5
        // is 187.5, giving 188. For negative input the cast truncates toward zero, so -1 dp at
        // density 3 gives -2.5, cast to -2.
        float f = dp * displayMetrics.density + 0.5F;

        return (int) f;
    }

    public int getNavigationBarHeight(Context context) {
        // The real display height minus the height getMetrics reports, which leaves out system
        // decoration areas; if the reflective lookup fails it yields 0 and this difference turns
        // negative.
        return getRealScreenHeight(context) - getDisplayHeight(context);
    }


    /**
     * 获取系统版本号
     */
    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     */
    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public int getDisplayHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class c;
        int h = 0;
        try {
            // getRealMetrics is invoked through reflection; any failure is printed and leaves h at
            // 0.
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            h = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return h;
    }

    /**
     * 返回手机屏幕高度
     */
    public int getActivityScreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        } else {
            // Reuses the shared metrics; the height is read out at once, before another call can
            // refill them.
            if (this.metrics == null) {
                this.metrics = new DisplayMetrics();
            }
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(this.metrics);
            return this.metrics.heightPixels;
        }
    }

    public float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }


    /**
     * px变为dp
     */
    public int pxToDp(Context context, float px) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        float f = px / displayMetrics.density + 0.5F;

        return (int) f;
    }

    /**
     * px变为sp
     */
    public int pxToSp(Context context, float pxValue) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();

        // scaledDensity includes the user's font scale, so the same px maps to fewer sp when
        // system fonts are larger.
        float spValue = (pxValue / displayMetrics.scaledDensity + 0.5f);
        return (int) spValue;
    }

    /**
     * sp变为px
     */
    public int spToPx(Context context, float spValue) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        float spValue1 = (spValue * displayMetrics.scaledDensity + 0.5f);
        return (int) spValue1;
    }

    /**
     * 返回手机屏幕宽度
     */
    public int getActivityScreenWidth(Activity activity) {

        if (activity == null) {
            return 0;
        } else {
            if (this.metrics == null) {
                this.metrics = new DisplayMetrics();
            }
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(this.metrics);
            return this.metrics.widthPixels;
        }
    }

    public int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        if (this.metrics == null) {
            this.metrics = new DisplayMetrics();
        }
        // Only an Activity context supplies the window manager here; any other context, such as
        // the application context, gets 0.
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
            return this.metrics.widthPixels;
        }
        return 0;
    }

    /**
     * 获取应用的上下文的宽度
     */
    public int getResourcesScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取应用的上下文的高度
     */
    public int getResourcesScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取状态栏的高度
     */
    public int getStatusBarHeight(Context context) {
        // -1 marks a failed lookup; otherwise the internal status_bar_height dimen id is read
        // through reflection and resolved to pixels by the app's resources.
        int statusBarHeight = -1;
        // 获取status_bar_height资源的ID
        try {

            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 乘法获取四舍五入的值
     */
    public int multiplyRounded(float value1, float value2) {
        // Same computation as scaleRounded; for example 2.4 times 1.5 is 3.6, plus 0.5 is 4.1,
        // giving 4.
        return (int) (value1 * value2 + 0.5F);
    }

    /**
     * 除法 获取四舍五入的操作值
     */
    public int divideRounded(float val1, float val2) {
        // Same computation as quotientRounded; for example 7 / 2 is 3.5, giving 4. A zero divisor
        // follows float rules: a positive or negative dividend gives Infinity, which the cast
        // turns into Integer.MAX_VALUE or MIN_VALUE, and 0 / 0 gives NaN, which the cast turns
        // into 0.
        return (int) (val1 / val2 + 0.5F);
    }

    /**
     * 除法 获取四舍五入的操作值
     */
    public int quotientRounded(float val1, float val2) {
        return (int) (val1 / val2 + 0.5F);
    }

    /**
     * 乘法获取四舍五入的值
     */
    public int scaleRounded(float val1, float val2) {
        return (int) (val1 * val2 + 0.5F);
    }

    /**
     * 获取内容区域的顶部位置
     */
    public int getContentTop(Activity mActivity) {
        // Top of the content view relative to its parent, in px; before layout has run it reads 0.
        return mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT)
                .getTop();
    }
}
