/*
 * Stand-in for the unserved FlyVerify one-tap sign-in SDK (cn.fly.verify.FlyVerify): there is no
 * carrier sign-in, so preVerify always fails: onFailure gets a VerifyException, on the main
 * thread as the SDK answers. Nobody is signed in through it.
 */
package cn.fly.verify;

import android.os.Handler;
import android.os.Looper;

import cn.fly.verify.common.exception.VerifyException;

public class FlyVerify {

    private FlyVerify() {
    }

    public static void preVerify(final PreVerifyCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(new VerifyException(-1, "one-tap sign-in is not available")));
    }
}
