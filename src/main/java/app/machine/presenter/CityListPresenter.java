/*
 * Loads the city list for new products. loadCities wraps the caller's parameters with the session
 * token and enqueues an asynchronous call. It then hands either the body or the error code and
 * message to the MachineCityPresenter given at construction. The pending call is kept so that
 * cancelRequest can stop it.
 */
package app.machine.presenter;

import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import quote.presenter.MachineCityPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CityListPresenter {
    /**
     * Public and checked before each delivery, so setting it to null stops results from reaching
     * the screen.
     */
    public MachineCityPresenter view;
    public Call<ObjModeBean<List<CityBean>>> call;

    public CityListPresenter(MachineCityPresenter view) {
        this.view = view;
    }

    public void loadCities(Map<String, String> paramMap) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        // The same token travels twice: inside the Request body and as its own argument next to
        // the JSON content type.
        call =  apiService.selectNewProdCity("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<List<CityBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<CityBean>>> response) {
                if (view != null) {
                    view.onMachineCityListResult(response.body());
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
            // Cleared after cancelling, so a second cancelRequest, or one made before any load,
            // does nothing.
            call = null;
        }
    }
}
