package app.client.core.machine.model;

import com.melvenia.guokuai.bean.MerchantContactBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads one merchant's contacts and reports them with the merchant's userId.
 */
public class MerchantContactModel {
    public quote.presenter.MerchantContactPresenter view;
    public Call<ObjModeBean<List<MerchantContactBean>>> call;

    public MerchantContactModel(quote.presenter.MerchantContactPresenter view) {
        this.view = view;
    }

    public void loadMerchantContacts(Map<String, String> paramMap) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        call =  apiService.getUserNewProContact("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<List<MerchantContactBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<MerchantContactBean>>> response) {
                if (view != null) {
                    // userId is read from paramMap when the response arrives, not when the request
                    // is sent. It is null if the key was never put.
                    view.onMerchantContactsResult(response.body(), paramMap.get("userId"));
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Failures carry no userId, so the view cannot tell which merchant failed.
                if (view != null) {
                    view.onRequestFailure(code, errorMsg);
                }
            }
        });
    }

    /**
     * Cancels only the latest load, because each load overwrites call.
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
