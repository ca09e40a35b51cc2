/*
 * Callback a screen implements to receive the paged nearby-merchant list from
 * NearbyMerchantPresenter, plus failures from FailureCallback.
 */
package app.merchant.view;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface NearbyMerchantView extends FailureCallback {
    void getNearbyMerchantResult(ObjModeBean<BaseResultBean<MerchantBean>> objModeBean);
}
