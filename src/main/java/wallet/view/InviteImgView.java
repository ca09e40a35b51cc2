/*
 * Receives the invite-image String result; failures come through FailureCallback.
 */
package wallet.view;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface InviteImgView extends FailureCallback {
    void getInviteImgResult(ObjModeBean<String> objModeBean);
}
