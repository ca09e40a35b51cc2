/*
 * Receives the invite list as an ObjModeBean of BaseResultBean of MerchantBean; failures arrive
 * through FailureCallback.
 */
package wallet.view;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface InviteListView extends FailureCallback {
    void getInviteListResult(ObjModeBean<BaseResultBean<MerchantBean>> objModeBean);
}
