package app.client.core.machine.model;

import com.melvenia.guokuai.bean.MachineContactBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads and saves contact info. Separate fields let a save run without replacing the load, so
 * cancelRequest can stop both.
 */
public class MachineContactModel {
    public quote.presenter.MachineContactPresenter view;
    public Call<ObjModeBean<MachineContactBean>> call;
    public Call<ObjModeBean<String>> updateCall;

    public MachineContactModel(quote.presenter.MachineContactPresenter view) {
        this.view = view;
    }

    public void loadContacts(Map<String, String> paramMap) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        call =  apiService.getUserContact("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<MachineContactBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<MachineContactBean>> response) {
                if (view != null) {
                    view.onMachineContactResult(response.body());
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

    /**
     * Takes Object values, unlike loadContacts, so non-string fields can be sent in the body
     * as-is.
     */
    public void updateContact(Map<String, Object> paramMap) {
        String token = CommonUtils.getToken();
        Request<Map<String, Object>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        updateCall =  apiService.saveUserContact("application/json", token, request);
        updateCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                // Save and load results go to different view methods, but both failures end up in
                // onRequestFailure.
                if (view != null) {
                    view.onSaveMachineContactResult(response.body());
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

    /**
     * Cancels each request independently; either may be null if it was never started or was
     * already cancelled.
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (updateCall != null) {
            updateCall.cancel();
            updateCall = null;
        }
    }
}
