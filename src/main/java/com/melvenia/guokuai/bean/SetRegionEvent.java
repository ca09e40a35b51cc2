/*
 * Carries a single success flag, which is false until setSuccess is called with true.
 */
package com.melvenia.guokuai.bean;

public class SetRegionEvent {
    public boolean isSuccess ;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
