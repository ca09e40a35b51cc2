/*
 * Wraps one PayResultCode from the payment library as status, which stays null until it is set.
 */
package com.melvenia.guokuai.bean;

import app.base.lib.pay.model.PayResultCode;

public class PayResultEvent {
    public PayResultCode status ;

    public PayResultCode getStatus() {
        return status;
    }

    public void setStatus(PayResultCode status) {
        this.status = status;
    }
}
