/*
 * Mediates between a NearbyMerchantView and NearbyMerchantModel. requestNearbyMerchants delegates
 * to the model, whose replies come back through onNearbyMerchantsResult or onRequestFailure. Those
 * replies are forwarded only while CommonUtils.isOwnerAlive accepts the view. detachView clears
 * the view and cancels the model's stored call.
 */
package app.merchant.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.client.core.base.presenter.BasePresenter;
import app.merchant.model.NearbyMerchantModel;
import app.merchant.view.NearbyMerchantView;
import app.util.CommonUtils;

import java.util.Map;

/**
 * 类名：NearbyMerchantPresenter <br/>
 * 描述：附近商户的请求从这里开始，这里是MVP模式中的PRESENTER层
 */
public class NearbyMerchantPresenter implements BasePresenter<NearbyMerchantView> {
    public NearbyMerchantView view;
    public NearbyMerchantModel model;

    public NearbyMerchantPresenter(NearbyMerchantView view) { // 附近商户MVP的PRESENTER，构造器
        // The view is attached before the model is created with this presenter, which the model
        // calls back on each reply.
        attachView(view);
        model = new NearbyMerchantModel(this);
    }

    @Override
    public void detachView() {
        view = null;
        // Cancelling stops only the call the model currently holds.
        model.cancelRequest();
    }

    @Override
    public void attachView(NearbyMerchantView view) {
        this.view = view;
    }

    /**
     * 描述：获取附近商户列表
     */
    public void requestNearbyMerchants(Map<String, String> params) {
        // Parameters are passed through untouched; the model adds the token.
        model.requestNearbyMerchants(params);
    }

    /**
     * 描述：附近商户请求结果
     */
    public void onNearbyMerchantsResult(ObjModeBean<BaseResultBean<MerchantBean>> bean) {
        // The list result reaches the view only if isOwnerAlive accepts it; otherwise it is
        // dropped.
        if (CommonUtils.isOwnerAlive(view)) {
            view.getNearbyMerchantResult(bean);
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
