/*
 * Fetches the product kind list via queryNewProdList and reports it to the KindPresenter passed
 * in. The request carries the session token and the caller's map and runs asynchronously. Its Call
 * is held in a field so cancelRequest can abort it.
 */
package app.machine.presenter;

import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import quote.presenter.KindPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class KindListPresenter {
    public KindPresenter view;
    public Call<ObjModeBean<List<KindBean>>> call;

    public KindListPresenter(KindPresenter view) {
        this.view = view;
    }

    /**
     * Each call replaces the stored Call, so only the latest load can be cancelled; an earlier one
     * still in flight keeps running.
     */
    public void loadKinds(Map<String, String> paramMap) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        call =  apiService.queryNewProdList("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<List<KindBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<KindBean>>> response) {
                if (view != null) {
                    // The body is passed on as is, without any inspection here.
                    view.onKindListResult(response.body());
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
            // Nulling the field makes repeated cancels harmless.
            call = null;
        }
    }
}
