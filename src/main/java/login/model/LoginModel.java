/*
 * Sends the verification-code, mobile-login and registration requests asynchronously through
 * Retrofit and hands each outcome back to the LoginPresenter it was built with. Every request
 * wraps the caller's parameter map in a Request together with a value from CommonUtils.getToken,
 * which is also passed as a header argument beside the JSON content type. Successes go to the
 * presenter's result methods and failures go to onRequestFailed. The pending calls are kept in
 * fields so that cancelRequests, called from the presenter's detach, can stop them.
 */
package login.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.SignBean;

import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import login.presenter.LoginPresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class LoginModel {
    /**
     * Receives every callback, and each callback checks it for null before using it.
     */
    public LoginPresenter loginPresenter;
    public Call<ObjModeBean<String>> authCodeCall;
    /**
     * Shared by login and register, so starting one while the other is pending replaces the
     * reference, and cancelRequests then cancels only the later call.
     */
    public Call<ObjModeBean<SignBean>> signCall;

    public LoginModel(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    /**
     * Cancels and clears each pending call, so a repeated call, or a call when no request was ever
     * made, does nothing.
     */
    public void cancelRequests() {
        if (authCodeCall != null) {
            authCodeCall.cancel();
            authCodeCall = null;
        }
        if (signCall != null) {
            signCall.cancel();
            signCall = null;
        }
    }

    public void requestAuthCode(Map<String, String> params) {
        // The same value goes into both the request body and the header argument, so the two match
        // for each request.
        String timestamp = CommonUtils.getToken();
        Request<Map> request = new Request<>(timestamp, params);
        authCodeCall = RetrofitFactory.createService(ApiService.class).sendCheckCode("application/json", timestamp, request);
        authCodeCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (loginPresenter != null) {
                    loginPresenter.onAuthCodeResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (loginPresenter != null) {
                    loginPresenter.onRequestFailed(code, msg);
                }
            }
        });
    }

    public void login(Map<String, String> params) {
        String timestamp = CommonUtils.getToken();
        Request<Map> request = new Request<>(timestamp, params);
        signCall = RetrofitFactory.createService(ApiService.class).simpleMobileLogin("application/json", timestamp, request);
        signCall.enqueue(new ResponseCallback<ObjModeBean<SignBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<SignBean>> response) {
                if (loginPresenter != null) {
                    loginPresenter.onLoginResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (loginPresenter != null) {
                    loginPresenter.onRequestFailed(code, msg);
                }
            }
        });
    }

    public void register(Map<String, String> params) {
        String timestamp = CommonUtils.getToken();
        Request<Map> request = new Request<>(timestamp, params);
        // Registration answers come back as SignBean, as login answers do, and go to
        // onLoginResult, so the view receives both through loginResult.
        signCall = RetrofitFactory.createService(ApiService.class).register("application/json", timestamp, request);
        signCall.enqueue(new ResponseCallback<ObjModeBean<SignBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<SignBean>> response) {
                if (loginPresenter != null) {
                    loginPresenter.onLoginResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (loginPresenter != null) {
                    loginPresenter.onRequestFailed(code, msg);
                }
            }
        });
    }
}
