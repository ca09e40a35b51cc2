/*
 * Mediates between a MerchantInfoView and MerchantInfoModel. requestMerchantInfo delegates to the
 * model, and the model calls back onMerchantInfoResult or onRequestFailure. Those reach the view
 * only while CommonUtils.isOwnerAlive accepts it. detachView clears the view and cancels the
 * model's stored call.
 */
package app.merchant.presenter;

import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.client.core.base.presenter.BasePresenter;
import app.merchant.model.MerchantInfoModel;
import app.merchant.view.MerchantInfoView;
import app.util.CommonUtils;

import java.util.Map;

public class MerchantInfoPresenter implements BasePresenter<MerchantInfoView> {
    public MerchantInfoView view;
    public MerchantInfoModel model;

    public MerchantInfoPresenter(MerchantInfoView view) { // 商户信息MVP的PRESENTER，构造器
        // The view is attached before the model is built; the model keeps this presenter and calls
        // it back when a reply arrives.
        attachView(view);
        model = new MerchantInfoModel(this);
    }

    @Override
    public void detachView() {
        view = null;
        // Cancelling here stops the reply for the call the model currently holds.
        model.cancelRequest();
    }

    @Override
    public void attachView(MerchantInfoView view) {
        this.view = view;
    }

    /**
     * 描述：获取商户信息
     */
    public void requestMerchantInfo(Map<String, String> params) {
        model.requestMerchantInfo(params);
    }

    /**
     * 描述：商户信息请求结果
     */
    public void onMerchantInfoResult(ObjModeBean<MerchantBean> bean) {
        // A result is passed on only when CommonUtils.isOwnerAlive accepts the current view;
        // otherwise it is discarded.
        if (CommonUtils.isOwnerAlive(view)) {
            view.getMerchantInfoResult(bean);
        }
    }

    /**
     * 描述：请求失败
     */
    public void onRequestFailure(int position, String errMsg) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.requestFailureWithCode(position, errMsg);
        }
    }

}
