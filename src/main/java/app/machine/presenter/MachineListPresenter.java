/*
 * Loads the product resource list through getProdResList and gives the BaseResultBean of
 * MachineBean to the QuoteListPresenter's onQuoteListResult. Errors go to onRequestFailure. One
 * Call is kept so the screen can cancel the pending load with cancelRequest.
 */
package app.machine.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import quote.presenter.QuoteListPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MachineListPresenter {
    public QuoteListPresenter view;
    public Call<ObjModeBean<BaseResultBean<MachineBean>>> call;

    public MachineListPresenter(QuoteListPresenter view) {
        this.view = view;
    }

    /**
     * paramMap is passed through untouched; its keys are set by the caller and are not checked
     * here.
     */
    public void loadMachineList(Map<String, String> paramMap) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        call =  apiService.getProdResList("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<MachineBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<MachineBean>>> response) {
                // The view is re-checked on arrival because the asynchronous response can come
                // after the field has been set to null.
                if (view != null) {
                    view.onQuoteListResult(response.body());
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
        // The guard covers cancelling before any load, or twice in a row.
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
