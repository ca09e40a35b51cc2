/*
 * Sits between a certification view and CertApplyModel. The fetch methods pass the caller's map
 * straight to the model, and each model callback reaches the view only while isOwnerAlive accepts
 * it. detachView nulls the view before it cancels the requests, so any reply handled after that
 * point is dropped by the same check.
 */
package app.net.service;

import app.client.core.base.presenter.BasePresenter;
import app.common.callback.CertApplyView;
import app.data.remote.CertApplyModel;
import app.util.CommonUtils;
import com.melvenia.guokuai.bean.AuthInfoBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import java.util.List;
import java.util.Map;

/**
 * 申请认证：地区树和认证申请交给model，结果转给view；detach后不再回调
 */
public class CertApplyPresenter implements BasePresenter<CertApplyView> {
    private CertApplyModel model;
    private CertApplyView view;

    /**
     * The view is attached first, then the model is built around this presenter for its callbacks.
     */
    public CertApplyPresenter(CertApplyView view) {
        attachView(view);
        model = new CertApplyModel(this);
    }

    @Override
    public void attachView(CertApplyView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequests();
    }

    public void fetchDistricts(Map<String, String> map) {
        model.requestDistricts(map);
    }

    public void onFullDistrictResult(ObjModeBean<List<ProvinceBean>> resultBean) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.getFullDistrictResult(resultBean);
        }
    }

    public void fetchCertify(Map<String, String> map) {
        model.requestCertify(map);
    }

    public void onCertApplied(ObjModeBean<AuthInfoBean> objModeBean) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.applyCertResult(objModeBean);
        }
    }

    /**
     * Both request kinds report failures here with only a code and a message, so the view cannot
     * tell which one failed.
     */
    public void onRequestFailure(int errCode, String errMsg) {
        if (CommonUtils.isOwnerAlive(view))
            view.requestFailureWithCode(errCode, errMsg);
    }
}
