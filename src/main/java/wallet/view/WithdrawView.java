/*
 * Two result callbacks, one for binding and one for withdrawal, both String-wrapped; failures come
 * through the inherited FailureCallback.
 */
package wallet.view;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface WithdrawView extends FailureCallback {
    void bindWechatResult(ObjModeBean<String> objModeBean);
    void withdrawResult(ObjModeBean<String> objModeBean);
}
