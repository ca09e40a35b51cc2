/*
 * Manages the user's own product resources. loadSettings fetches the list via getMyProdResList for
 * onMyQuotesResult. saveSetting posts an enabled-state change via updateEnabled and passes the
 * caller's position back with onOperateShelfResult. The two requests use separate Call fields, so
 * a save does not overwrite a pending list load, and cancelRequest stops both.
 */
package app.machine.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import quote.presenter.MyQuotePresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MachineSettingPresenter {
    public MyQuotePresenter view;
    public Call<ObjModeBean<BaseResultBean<MachineBean>>> call;
    /**
     * Kept apart from call so that a load and a save can be in flight together and each stays
     * cancellable.
     */
    public Call<ObjModeBean<String>> saveCall;

    public MachineSettingPresenter(MyQuotePresenter view) {
        this.view = view;
    }

    public void loadSettings(Map<String, String> paramMap) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        call =  apiService.getMyProdResList("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<MachineBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<MachineBean>>> response) {
                if (view != null) {
                    view.onMyQuotesResult(response.body());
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
     * position is not sent to the server; the callback captures it and returns it with the result,
     * e.g. toggling the item at index 3 yields onOperateShelfResult(body, 3).
     */
    public void saveSetting(Map<String, String> paramMap, int position) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        // Starting a second save before the first returns replaces saveCall, leaving only the
        // newer one cancellable.
        saveCall =  apiService.updateEnabled("application/json", token, request);
        saveCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (view != null) {
                    view.onOperateShelfResult(response.body(), position);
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
     * Each field is cancelled and cleared on its own, so this works whether none, one or both
     * requests were started.
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (saveCall != null) {
            saveCall.cancel();
            saveCall = null;
        }
    }
}
