package app.machine.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import quote.presenter.MachineQuotePresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads one list of machines and hands it to the view. The single call field holds only the latest
 * request.
 */
public class MachineStatusPresenter {
    public MachineQuotePresenter view;
    public Call<ObjModeBean<BaseResultBean<MachineBean>>> call;

    public MachineStatusPresenter(MachineQuotePresenter view) {
        this.view = view;
    }

    public void loadMachineStatus(Map<String, String> paramMap) {
        // The token is read fresh on each load, so a changed login is picked up on the next
        // request.
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        call =  apiService.getUserNewProdResList("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<MachineBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<MachineBean>>> response) {
                // The null check drops responses that arrive after view has been cleared.
                if (view != null) {
                    view.onMachineQuoteResult(response.body());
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
     * Cancels the in-flight load, if any. The field is nulled, so repeated calls are no-ops.
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
