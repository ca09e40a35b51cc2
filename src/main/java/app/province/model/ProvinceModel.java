/*
 * Fetches the province list for a ProvincePresenter. requestProvinces wraps the token and filter
 * map in a Request, starts an asynchronous area call, and reports the outcome through the
 * presenter's success or failure method. The pending call is kept so that cancel, which the
 * presenter calls on detach, can stop it.
 */
package app.province.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.province.presenter.ProvincePresenter;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ProvinceModel {
    public ProvincePresenter presenter;

    /**
     * Holds the latest in-flight area request. Each requestProvinces call replaces it, so cancel
     * stops only the most recent one.
     */
    public Call<ObjModeBean<List<ProvinceBean>>> call;

    public ProvinceModel(ProvincePresenter presenter) {
        this.presenter = presenter;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
            // Cleared so that a second cancel does nothing.
            call = null;
        }
    }

    /**
     * 请求省
     */
    public void requestProvinces(Map<String, String> map){
        String token = CommonUtils.getToken();
        Request request = new Request(token, map);

        call = RetrofitFactory.createService(ApiService.class)
                .getAreas("application/json",
                        token,
                        request);

        call.enqueue(new ResponseCallback<ObjModeBean<List<ProvinceBean>>>() {
            @Override
            public void onError(int code, String msg) {
                if (presenter != null) {
                    presenter.onProvincesFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<ProvinceBean>>> response) {
                if (presenter != null) {
                    presenter.onProvincesSuccess(response.body());
                }
            }
        });
    }
}
