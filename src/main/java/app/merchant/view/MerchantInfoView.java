/*
 * Callback a screen implements to receive the merchant-info result from MerchantInfoPresenter.
 */
package app.merchant.view;

import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface MerchantInfoView extends FailureCallback {
    void getMerchantInfoResult(ObjModeBean<MerchantBean> objModeBean);
}
