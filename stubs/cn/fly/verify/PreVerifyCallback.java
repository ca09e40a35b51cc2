/*
 * Stand-in for the unserved FlyVerify one-tap sign-in SDK (cn.fly.verify.PreVerifyCallback): the
 * outcome of FlyVerify.preVerify.
 */
package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;

public abstract class PreVerifyCallback {

    public abstract void onComplete(Void data);

    public abstract void onFailure(VerifyException e);
}
