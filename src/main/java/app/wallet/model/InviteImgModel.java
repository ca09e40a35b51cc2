/*
 * Sends the caller's parameters, together with the stored token, to the user-qrcode endpoint and
 * passes the parsed reply to the presenter given at construction. Only the latest call is kept in
 * inviteImgCall, so cancelRequests can stop that one call. Each callback checks the presenter for
 * null first, so clearing the public field silences late replies. A new request does not cancel
 * the previous one and does not compare calls, so an earlier reply can still reach the presenter.
 */
package app.wallet.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import wallet.presenter.InviteImgPresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 邀请二维码图片的Model：把分享链接交给服务器，返回二维码图片地址
 */
public class InviteImgModel {
    public InviteImgPresenter inviteImgPresenter;
    /**
     * Holds the most recent call. Each requestInviteImg overwrites it without cancelling the call
     * it held before.
     */
    public Call<ObjModeBean<String>> inviteImgCall;

    public InviteImgModel(InviteImgPresenter inviteImgPresenter) {
        this.inviteImgPresenter = inviteImgPresenter;
    }

    /**
     * Cancels only the call held in the field and then clears the field, so a second
     * cancelRequests does nothing.
     */
    public void cancelRequests() {
        if (inviteImgCall != null) {
            inviteImgCall.cancel();
            inviteImgCall = null;
        }
    }

    public void requestInviteImg(Map<String, String> params) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // The token goes both as a separate argument and inside the Request body built from the
        // same value.
        inviteImgCall = RetrofitFactory.createService(ApiService.class).getUserQrcode("application/json", token, request);
        inviteImgCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                // A null presenter means the reply is dropped and nothing else happens.
                if (inviteImgPresenter != null) {
                    inviteImgPresenter.onInviteImgResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (inviteImgPresenter != null) {
                    inviteImgPresenter.onRequestFailed(code, msg);
                }
            }
        });
    }
}
