/*
 * Fetches the paged commission-income list and passes either the body or the error code and
 * message to the presenter; each new request cancels the one before it.
 */
package app.wallet.model;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.IncomeBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import wallet.presenter.IncomePresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的收益：佣金收益列表的Model，只保留最近一次请求
 */
public class IncomeModel {
    public IncomePresenter incomePresenter;
    public Call<ObjModeBean<BaseResultBean<IncomeBean>>> incomeCall;

    public IncomeModel(IncomePresenter incomePresenter) {
        this.incomePresenter = incomePresenter;
    }

    /**
     * Nulling the field after cancelling makes any late callback of the cancelled call fail the
     * identity check in requestIncome.
     */
    public void cancelRequests() {
        if (incomeCall != null) {
            incomeCall.cancel();
            incomeCall = null;
        }
    }

    /**
     * 分页获取佣金收益列表
     */
    public void requestIncome(Map<String, String> params) {
        String token = CommonUtils.getToken();
        // The token travels twice: inside the request body wrapper and as its own argument to the
        // service call.
        Request<Map<String, String>> request = new Request<>(token, params);
        cancelRequests();
        final Call<ObjModeBean<BaseResultBean<IncomeBean>>> call = RetrofitFactory.createService(ApiService.class).getUserCommissionList("application/json", token, request);
        incomeCall = call;
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<IncomeBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<IncomeBean>>> response) {
                // The identity check runs at delivery time, so a response from a call since
                // replaced by a newer request or by cancelRequests is dropped; a null presenter
                // drops it too.
                if (incomePresenter != null && call == incomeCall) {
                    incomePresenter.onIncomeResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (incomePresenter != null && call == incomeCall) {
                    incomePresenter.onRequestFailed(code, msg);
                }
            }
        });
    }
}
