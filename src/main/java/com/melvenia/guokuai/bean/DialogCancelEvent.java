/*
 * Signals that a dialog was cancelled. The flag has only a setter, so receivers learn nothing
 * beyond the event's arrival.
 */
package com.melvenia.guokuai.bean;

public class DialogCancelEvent {
    private boolean isCancel ;

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }
}
