/*
 * Carries the outcome of an authentication step as one flag. The flag stays false until setSuccess
 * is called.
 */
package com.melvenia.guokuai.bean;

public class AuthEvent {
    private boolean isSuccess ;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
