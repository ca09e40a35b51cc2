package com.melvenia.guokuai.bean;

import base.core.common.pay.result.PayResultCode;

public class PayResultEvent {
    public PayResultCode status ;

    public PayResultCode getStatus() {
        return status;
    }

    public void setStatus(PayResultCode status) {
        this.status = status;
    }
}
