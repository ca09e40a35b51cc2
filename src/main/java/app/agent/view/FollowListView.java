/*
 * Receives a follow list as a BaseResultBean of MerchantBean wrapped in ObjModeBean, and request
 * failures through the inherited FailureCallback methods.
 */
package app.agent.view;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface FollowListView extends FailureCallback {
    void getFollowListResult(ObjModeBean<BaseResultBean<MerchantBean>> resultBeanObjModeBean);
}
