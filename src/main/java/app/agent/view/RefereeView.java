/*
 * Receives referee information as a MerchantBean in ObjModeBean, with failures through
 * FailureCallback.
 */
package app.agent.view;

import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface RefereeView extends FailureCallback {
    void getRefereeInfoResult(ObjModeBean<MerchantBean> merchantBean);
}
