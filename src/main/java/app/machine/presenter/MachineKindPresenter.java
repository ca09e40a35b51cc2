/*
 * Queries the user's own product kinds through queryUserNewProdList and delivers the list to a
 * MerchantKindPresenter. Parameters are wrapped with the session token and the call runs
 * asynchronously. Failures go to onRequestFailure with their code and message.
 */
package app.machine.presenter;

import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import quote.presenter.MerchantKindPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MachineKindPresenter {
    /**
     * Publicly assignable and checked by each callback, so nulling it drops late results.
     */
    public MerchantKindPresenter view;
    public Call<ObjModeBean<List<KindBean>>> call;

    public MachineKindPresenter(MerchantKindPresenter view) {
        this.view = view;
    }

    public void loadKindsForMachine(Map<String, String> paramMap) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        // Content type and token are passed as explicit arguments, and the token is also inside
        // the Request.
        call =  apiService.queryUserNewProdList("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<List<KindBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<KindBean>>> response) {
                if (view != null) {
                    view.onMerchantKindListResult(response.body());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (view != null) {
                    view.onRequestFailure(code, errorMsg);
                }
            }
        });
    }

    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            // Cleared so that calling cancelRequest again does nothing.
            call = null;
        }
    }
}
