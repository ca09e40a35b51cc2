/*
 * Passes real-name submissions to the model and hands replies to the view. Each reply is dropped
 * unless isOwnerAlive accepts the view, and after detachView the view is null.
 */
package app.core.main.vip.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.client.core.base.presenter.BasePresenter;
import app.core.main.vip.model.AuthModel;
import app.core.main.vip.view.AuthView;
import app.util.CommonUtils;

import java.util.Map;

/**
 * 实名认证的Presenter：提交姓名、身份证号、手机号
 */
public class AuthPresenter implements BasePresenter<AuthView> {
    public AuthView view;
    public AuthModel model;

    public AuthPresenter(AuthView view) {
        attachView(view);
        // The model is built after the view is attached, and it keeps this presenter as the target
        // of its callbacks.
        model = new AuthModel(this);
    }

    @Override
    public void detachView() {
        view = null;
        // Cancelling clears the model's call, so a reply still in flight is not forwarded.
        model.cancelRequest();
    }

    @Override
    public void attachView(AuthView view) {
        this.view = view;
    }

    /**
     * 描述：提交实名认证
     */
    public void requestAuth(Map<String, String> params) {
        model.requestAuth(params);
    }

    public void onAuthResult(ObjModeBean<String> bean) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.authResult(bean);
        }
    }

    public void onRequestFailure(int code, String errMsg) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.requestFailureWithCode(code, errMsg);
        }
    }
}
