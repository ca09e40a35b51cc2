/*
 * Sends a real-name check to the server and forwards the reply to the presenter. Each new request
 * cancels the one before it. A reply is passed on only while its call is still the stored one, so
 * a cancelled or replaced request never reaches the presenter.
 */
package app.core.main.vip.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.core.main.vip.presenter.AuthPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 实名认证的Model：姓名、身份证号、手机号交给服务器核验，只保留最近一次请求
 */
public class AuthModel {
    public Call<ObjModeBean<String>> call;
    public AuthPresenter presenter;

    public AuthModel(AuthPresenter presenter) {
        this.presenter = presenter;
    }

    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void requestAuth(Map<String, String> params) {
        cancelRequest();
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // The token is passed both as its own argument and inside the Request that wraps the
        // params.
        final Call<ObjModeBean<String>> current = RetrofitFactory.createService(ApiService.class).appletCertifyQuery("application/json", token, request);
        call = current;
        current.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onError(int code, String errMsg) {
                // Comparing with current drops replies from a call that a later requestAuth
                // replaced or that cancelRequest cleared.
                if (presenter != null && call == current) {
                    presenter.onRequestFailure(code, errMsg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null && call == current) {
                    presenter.onAuthResult(response.body());
                }
            }
        });
    }
}
