/*
 * Sits between a LoginView and its LoginModel: the request methods forward parameter maps to the
 * model, and the model calls back into the on-result methods, which pass the results to the view.
 * Each delivery first asks CommonUtils.isOwnerAlive about the view. detach clears the view and
 * cancels pending requests.
 */
package login.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SignBean;

import app.login.callback.LoginView;
import app.util.CommonUtils;

import app.base.presenter.BasePresenter;

import login.model.LoginModel;

import java.util.Map;

public class LoginPresenter implements BasePresenter<LoginView> {
    public LoginView loginView;
    public LoginModel loginModel;

    public LoginPresenter(LoginView view) {
        attach(view);
        // The model is created after attach and is given this presenter, so callbacks can reach
        // the view as soon as a request is made.
        loginModel = new LoginModel(this);
    }

    @Override
    public void detach() {
        loginView = null;
        loginModel.cancelRequests();
    }

    @Override
    public void attach(LoginView view) {
        loginView = view;
    }

    public void requestAuthCode(Map<String, String> params) {
        loginModel.requestAuthCode(params);
    }

    public void onAuthCodeResult(ObjModeBean<String> objModeBean) {
        if (CommonUtils.isOwnerAlive(loginView)) {
            loginView.getAuthCodeResult(objModeBean);
        }
    }

    public void login(Map<String, String> params) {
        loginModel.login(params);
    }

    public void onLoginResult(ObjModeBean<SignBean> objModeBean) {
        if (CommonUtils.isOwnerAlive(loginView)) {
            loginView.loginResult(objModeBean);
        }
    }

    public void onRequestFailed(int code, String msg) {
        if (CommonUtils.isOwnerAlive(loginView)) {
            loginView.requestFailureWithCode(code, msg);
        }
    }

    public void register(Map<String, String> params) {
        loginModel.register(params);
    }
}
