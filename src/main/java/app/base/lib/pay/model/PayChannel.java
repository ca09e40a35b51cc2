package app.base.lib.pay.model;

/**
 * The payment channel the user picked. Stands in for the channel type of the unserved pay SDKs.
 * The server takes it as payChannel "2" (WeChat) or "1" (Alipay).
 */
public enum PayChannel {
    WECHAT,
    ALIPAY
}
