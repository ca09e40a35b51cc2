/*
 * Sends one system-parameter lookup over Retrofit and routes the outcome back to the
 * SysParamPresenter given at construction. fetchSysParams wraps the caller's map with the current
 * token, stores the call in the request field and enqueues it. On success the callback hands the
 * body and the map's "code" entry to onSysParamResult; on error it hands the code and message to
 * onRequestFailure. cancelRequest cancels whichever call was stored last.
 */
package app.data.remote;

import app.net.service.SysParamPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.SysParamBean;
import java.util.List;
import java.util.Map;
import retrofit2.Call;
import retrofit2.Response;

public class SysParamModel {
    /**
     * Holds only the call from the latest fetchSysParams, so cancelRequest reaches that one.
     */
    private Call<ObjModeBean<List<SysParamBean>>> request;
    private SysParamPresenter presenter;

    public SysParamModel(SysParamPresenter presenter) {
        this.presenter = presenter;
    }

    public static SysParamPresenter getPresenter(SysParamModel model) {
        return model.presenter;
    }

    /**
     * Clearing the field after cancelling makes a repeated call a no-op.
     */
    public void cancelRequest(){
        if (request != null){
            request.cancel();
            request = null;
        }
    }

    public void fetchSysParams(Map<String, String> map) {
        String token = CommonUtils.getToken();
        Request<Map<String,String>> req = new Request<>(token, map);
        // The same token goes out twice: as its own argument to selectParamByCode and inside the
        // Request body.
        request = RetrofitFactory.createService(ApiService.class)
                .selectParamByCode("application/json", token, req);
        request.enqueue(new ResponseCallback<ObjModeBean<List<SysParamBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<SysParamBean>>> response) {
                // The presenter comes from the constructor, so a model built with null drops both
                // outcomes without a call.
                if (getPresenter(SysParamModel.this) != null){
                    // map.get("code") runs when the response arrives, so it reads the map as it
                    // stands then, not as it was when the request was sent.
                    getPresenter(SysParamModel.this)
                            .onSysParamResult(response.body(), map.get("code"));
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (getPresenter(SysParamModel.this) != null){
                    getPresenter(SysParamModel.this).onRequestFailure(errCode, errMsg);
                }
            }
        });
    }

}
