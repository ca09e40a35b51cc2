/*
 * Callback that hands a screen the store-info result, with failures through FailureCallback.
 */
package app.common.callback;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.StoreInfoBean;

import app.network.api.FailureCallback;

public interface StoreInfoView extends FailureCallback {
    void getStoreInfoResult(ObjModeBean<StoreInfoBean> objModeBean);
}
