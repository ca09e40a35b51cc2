/*
 * Runs two independent requests, WeChat binding and withdrawal, each stored in its own field so
 * cancelRequests can cancel both. Neither request cancels its predecessor or checks identity in
 * its callbacks, so any reply reaches the presenter while the presenter is non-null. Both paths
 * report failures through the same onRequestFailed method. Binding forwards the code from the
 * callback, while withdrawal replaces that code with the caller's type.
 */
package app.wallet.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import wallet.presenter.WithdrawPresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 绑定微信与提现的Model，两种请求各保留最近一次
 */
public class WithdrawModel {
    public WithdrawPresenter withdrawPresenter;
    /**
     * Latest bind call. It is overwritten by each bindWechat without cancelling the call it held
     * before.
     */
    public Call<ObjModeBean<String>> bindCall;
    /**
     * Latest withdraw call. It follows the same overwrite rule as bindCall.
     */
    public Call<ObjModeBean<String>> withdrawCall;

    public WithdrawModel(WithdrawPresenter withdrawPresenter) {
        this.withdrawPresenter = withdrawPresenter;
    }

    /**
     * Each field is checked on its own, so cancelling works when either one, both or neither call
     * exists.
     */
    public void cancelRequests() {
        if (bindCall != null) {
            bindCall.cancel();
            bindCall = null;
        }
        if (withdrawCall != null) {
            withdrawCall.cancel();
            withdrawCall = null;
        }
    }

    /**
     * 用微信登录返回的code绑定微信
     */
    public void bindWechat(Map<String, String> params) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        bindCall = RetrofitFactory.createService(ApiService.class).bindWeixin("application/json", token, request);
        bindCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (withdrawPresenter != null) {
                    withdrawPresenter.onBindWechatResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (withdrawPresenter != null) {
                    // The bind path forwards the callback's own error code unchanged.
                    withdrawPresenter.onRequestFailed(code, msg);
                }
            }
        });
    }

    /**
     * 提现，失败时回传调用方传入的type，界面据此区分提现失败与绑定失败
     */
    public void withdraw(Map<String, String> params, final int type) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // Like binding, this sends the token both as an argument and inside the Request body.
        withdrawCall = RetrofitFactory.createService(ApiService.class).withdraw("application/json", token, request);
        withdrawCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (withdrawPresenter != null) {
                    withdrawPresenter.onWithdrawResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (withdrawPresenter != null) {
                    // The callback's code is discarded here. For example, withdraw(params, 2)
                    // failing with code 500 reaches the presenter as (2, msg).
                    withdrawPresenter.onRequestFailed(type, msg);
                }
            }
        });
    }
}
