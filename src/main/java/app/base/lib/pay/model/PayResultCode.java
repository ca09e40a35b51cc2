package app.base.lib.pay.model;

/**
 * Outcome of a payment, as the pay screens receive it (AlipayPay.AlipayCallback, or a
 * PayResultEvent for WeChat). Stands in for the result codes of the unserved pay SDKs; the
 * stand-in payments only ever answer PAY_RESULT_CODE_FAIL.
 */
public enum PayResultCode {
    PAY_RESULT_CODE_SUCCESS,
    PAY_RESULT_CODE_FAIL
}
