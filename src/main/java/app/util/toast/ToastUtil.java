package app.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one still showing instead of queueing behind
 * it.
 */
public class ToastUtil {

    public static Toast toast;

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }
}
