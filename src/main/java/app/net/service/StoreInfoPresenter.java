/*
 * Loads store information for a StoreInfoView through a StoreInfoModel. Unlike the map-based
 * presenters, fetchStoreInfo takes a telephone number and an auth code as two strings and passes
 * them to the model as they are. The result and failure callbacks forward to the view only while
 * CommonUtils.isOwnerAlive(view) accepts it. detachView clears the view before cancelling the
 * model's requests.
 */
package app.net.service;

import app.client.core.base.presenter.BasePresenter;
import app.common.callback.StoreInfoView;
import app.data.remote.StoreInfoModel;
import app.util.CommonUtils;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.StoreInfoBean;

public class StoreInfoPresenter implements BasePresenter<StoreInfoView> {
    private StoreInfoModel model;
    private StoreInfoView view;

    public StoreInfoPresenter(StoreInfoView view) {
        attachView(view);
        model = new StoreInfoModel(this);
    }

    @Override
    public void attachView(StoreInfoView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequests();
    }

    public void fetchStoreInfo(String telephone, String authCode){
        model.loadStoreInfo(telephone, authCode);
    }

    public void onStoreInfoResult(ObjModeBean<StoreInfoBean> resultBean){
        if (CommonUtils.isOwnerAlive(view))
            view.getStoreInfoResult(resultBean);
    }

    public void onRequestFailure(int errCode, String errMsg){
        if (CommonUtils.isOwnerAlive(view))
            view.requestFailureWithCode(errCode, errMsg);
    }
}
