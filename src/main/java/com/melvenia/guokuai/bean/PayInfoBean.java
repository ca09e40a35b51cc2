/*
 * Read-only result of placing a payment order. It exposes the trade number, the order id, the app
 * id and the pre-built order string exactly as received.
 */
package com.melvenia.guokuai.bean;

/**
 * 支付下单结果
 */
public class PayInfoBean {
    private String outTradeNo ;
    private String orderId ;
    private String appid ;
    private String alipayOrderStr ;

    public String getAlipayOrderStr() {
        return alipayOrderStr;
    }

    public String getAppid() {
        return appid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
