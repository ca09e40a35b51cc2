/*
 * Stand-in for the unserved FlyVerify one-tap sign-in SDK
 * (cn.fly.verify.common.exception.VerifyException): a failed verification, with its code and
 * message.
 */
package cn.fly.verify.common.exception;

public class VerifyException extends Exception {

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "VerifyException{code=" + code + ", message=" + getMessage() + "}";
    }
}
