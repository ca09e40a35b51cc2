/*
 * Fetches one page of invited merchants and keeps at most one such request in flight.
 * requestInviteList cancels whatever is pending before it starts. Each callback compares its own
 * call with the field, so a reply from a superseded or cancelled request is dropped.
 * cancelRequests clears the field, so after it no callback forwards anything.
 */
package app.wallet.model;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import wallet.presenter.InviteListPresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 邀请的商家列表的Model，只保留最近一次请求
 */
public class InviteListModel {
    public InviteListPresenter inviteListPresenter;
    /**
     * Identity of the current request. The callbacks compare against this field, so replacing it
     * or setting it to null invalidates older replies.
     */
    public Call<ObjModeBean<BaseResultBean<MerchantBean>>> inviteListCall;

    public InviteListModel(InviteListPresenter inviteListPresenter) {
        this.inviteListPresenter = inviteListPresenter;
    }

    public void cancelRequests() {
        if (inviteListCall != null) {
            inviteListCall.cancel();
            inviteListCall = null;
        }
    }

    /**
     * 分页获取邀请的商家
     */
    public void requestInviteList(Map<String, String> params) {
        // Cancelling first keeps a single list call alive. If page 2 is requested while page 1 is
        // still pending, page 1 is cancelled and its reply, if one still arrives, fails the check
        // below.
        cancelRequests();
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // The final local copy is what the callbacks capture, letting each one tell whether it is
        // still the current request.
        final Call<ObjModeBean<BaseResultBean<MerchantBean>>> call = RetrofitFactory.createService(ApiService.class).getInviteUserList("application/json", token, request);
        inviteListCall = call;
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<MerchantBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<MerchantBean>>> response) {
                // Forwards only when this call is still the current one. After cancelRequests or a
                // newer request the field differs, so the result is ignored.
                if (inviteListPresenter != null && call == inviteListCall) {
                    inviteListPresenter.onInviteListResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The same identity check applies to failures, so an error from a superseded call
                // never reaches the presenter.
                if (inviteListPresenter != null && call == inviteListCall) {
                    inviteListPresenter.onRequestFailed(code, msg);
                }
            }
        });
    }
}
