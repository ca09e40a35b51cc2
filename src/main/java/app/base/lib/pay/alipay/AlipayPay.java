package app.base.lib.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.base.lib.pay.model.PayResultCode;

/**
 * Stand-in for Alipay payment (the Alipay SDK is not served): no order is ever paid. pay() answers
 * PAY_RESULT_CODE_FAIL through the callback, on the main thread as the SDK's result arrives.
 */
public class AlipayPay {

    public interface AlipayCallback {
        void onAliPayResult(PayResultCode resultCode);
    }

    public Activity activity;
    public AlipayCallback callback;

    public AlipayPay(Activity activity, AlipayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * @param orderInfo the signed order string from the server (alipayOrderStr)
     */
    public void pay(String orderInfo) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAliPayResult(PayResultCode.PAY_RESULT_CODE_FAIL));
    }
}
