/*
 * Requests the referee's details through the app.api.presenter MerchantPresenter and shows the
 * single MerchantBean result on RefereeView. fetchRefereeInfo passes the map to loadMerchant.
 * onRefereeInfo and onRequestFailure reach the view only while CommonUtils.isOwnerAlive accepts
 * it, and detachView clears the view and cancels the request.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.api.presenter.MerchantPresenter;
import app.agent.view.RefereeView;
import app.client.core.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

/**
 *
 * Comment : 推荐人信息的Presenter
 */

public class RefereePresenter implements BasePresenter<RefereeView> {

    public RefereeView view;

    public RefereePresenter(RefereeView refereeView) {
        super();
        attachView(refereeView);
        model = new MerchantPresenter(this);
    }

    /** 抽离请求结果 */
    public MerchantPresenter model;

    @Override
    public void detachView() {
        this.view = null;
        // This model type exposes cancelRequest, while the same-named class that MessagePresenter
        // imports from app.data.remote is cancelled through cancelRequests.
        model.cancelRequest();
    }

    @Override
    public void attachView(RefereeView attachedView) {
        view = attachedView;
    }

    /**
     * 请求推荐人信息
     * @param params
     */
    public void fetchRefereeInfo(Map<String, String> params) {
        model.loadMerchant(params);
    }

    /**
     * 更新推荐人信息请求结果
     * @param merchantBeanObjModeBean
     */
    public void onRefereeInfo(ObjModeBean<MerchantBean> merchantBeanObjModeBean) {

        if (CommonUtils.isOwnerAlive(view)){
            view.getRefereeInfoResult(merchantBeanObjModeBean);
        }

    }

    /**
     * 通信错误统一处理
     */
    public void onRequestFailure(int type, String msg) {

        if (CommonUtils.isOwnerAlive(view)){
            view.requestFailureWithCode(type,msg);
        }

    }

}
