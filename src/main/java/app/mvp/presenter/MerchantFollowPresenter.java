/*
 * Loads the followed-merchants result through a MerchantDetailPresenter and passes its wrapper to
 * FollowListView. fetchFollowList calls loadMerchant with the given map. onFollowList and
 * onRequestFailure forward only while CommonUtils.isOwnerAlive accepts the view, and detachView
 * clears the view before cancelling the request.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.api.presenter.MerchantDetailPresenter;
import app.agent.view.FollowListView;
import app.client.core.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

/**
 *
 * Comment : 收藏列表的目标集合
 */

public class MerchantFollowPresenter implements BasePresenter<FollowListView>{

    public FollowListView view;

    public MerchantFollowPresenter(FollowListView listView) {
        super();
        attachView(listView);
        // Built after attachView, so the view is set before the model holds a reference to this
        // presenter.
        model = new MerchantDetailPresenter(this);
    }

    /** 抽离商家的请求结果 */
    public MerchantDetailPresenter model;

    @Override
    public void detachView() {
        this.view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(FollowListView attachedView) {
        view = attachedView;
    }

    /**
     * 请求数据
     * @param params
     */
    public void fetchFollowList(Map<String, String> params) {
        model.loadMerchant(params);
    }

    /**
     * 根据情况处理回调
     * @param merchantBeanObjModeBean
     */
    public void onFollowList(ObjModeBean<BaseResultBean<MerchantBean>> merchantBeanObjModeBean) {

        if (CommonUtils.isOwnerAlive(view)){
            // The payload wraps MerchantBean in a BaseResultBean, unlike the bare MerchantBean
            // wrapper that RefereePresenter receives.
            view.getFollowListResult(merchantBeanObjModeBean);
        }

    }

    /**
     * 通信错误统一处理
     * @param type
     * @param msg
     */
    public void onRequestFailure(int type, String msg) {

        if (CommonUtils.isOwnerAlive(view)){
            view.requestFailureWithCode(type,msg);
        }

    }

}
