/*
 * Fetches the province list and saves the user's chosen residence through Retrofit, reporting each
 * result to the RegionPresenter passed in. Both requests build a Request from the caller's map
 * plus a CommonUtils.getToken value that is also sent as a header argument with a JSON content
 * type. Pending calls are held in fields so that the presenter's detach can cancel them through
 * cancelRequests.
 */
package login.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import login.presenter.RegionPresenter;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RegionModel {
    public RegionPresenter regionPresenter;
    /**
     * Holds the latest province request; a new requestProvinces call overwrites it, so only the
     * newest one can be cancelled.
     */
    public Call<ObjModeBean<List<ProvinceBean>>> provinceCall;
    public Call<ObjModeBean<String>> setRegionCall;

    public RegionModel(RegionPresenter regionPresenter) {
        this.regionPresenter = regionPresenter;
    }

    /**
     * Cancels each pending call and clears its field, so a repeated call, or a call with nothing
     * pending, does nothing.
     */
    public void cancelRequests() {
        if (provinceCall != null) {
            provinceCall.cancel();
            provinceCall = null;
        }
        if (setRegionCall != null) {
            setRegionCall.cancel();
            setRegionCall = null;
        }
    }

    public void requestProvinces(Map<String, String> params) {
        String timestamp = CommonUtils.getToken();
        Request<Map> request = new Request<>(timestamp, params);
        provinceCall = RetrofitFactory.createService(ApiService.class).getFullAreas("application/json", timestamp, request);
        provinceCall.enqueue(new ResponseCallback<ObjModeBean<List<ProvinceBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<ProvinceBean>>> response) {
                // The null check covers a model whose presenter reference has been cleared;
                // results and failures are both dropped in that case.
                if (regionPresenter != null) {
                    regionPresenter.onProvincesResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (regionPresenter != null) {
                    regionPresenter.onRequestFailed(code, msg);
                }
            }
        });
    }

    public void setRegion(Map<String, String> params) {
        String timestamp = CommonUtils.getToken();
        Request<Map> request = new Request<>(timestamp, params);
        setRegionCall = RetrofitFactory.createService(ApiService.class).setUserResidence("application/json", timestamp, request);
        setRegionCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (regionPresenter != null) {
                    regionPresenter.onSetRegionResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (regionPresenter != null) {
                    regionPresenter.onRequestFailed(code, msg);
                }
            }
        });
    }
}
