/*
 * Carries one success flag, false until setSuccess(true) is called.
 */
package com.melvenia.guokuai.bean;

public class UserInfoChangeEvent {
    private boolean isSuccess ;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
