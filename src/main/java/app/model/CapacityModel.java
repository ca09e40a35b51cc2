/*
 * Fetches specification lists for the CapacityPresenter that owns it: either the full platform
 * list through getVolume or the list tied to a model through getVolumeByProId. Both loads take the
 * same path. Each reads the token, wraps it with the query map in a Request, enqueues the call and
 * routes the outcome to the presenter. They differ only in endpoint and in the success callback
 * they invoke, which lets the presenter tell the two results apart. Both loads write the same call
 * field.
 */
package app.model;

import com.melvenia.guokuai.bean.CapacityBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.presenter.CapacityPresenter;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 规格
 */
public class CapacityModel {
    public CapacityPresenter presenter;
    /**
     * Shared by loadCapacity and loadCapacityByModel; if both run, this keeps only the later
     * request, and cancelRequest cancels only that one.
     */
    public Call<ObjModeBean<List<CapacityBean>>> call;

    public CapacityModel(CapacityPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 取消网络请求
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * 平台规格
     */
    public void loadCapacity(Map<String, String> map) {
        String token = CommonUtils.getToken();
        final Request request = new Request(token, map);
        // The token goes in twice: as its own argument and inside the Request body.
        call = RetrofitFactory.createService(ApiService.class)
                .getVolume("application/json", token, request);
        call.enqueue(
                new ResponseCallback<ObjModeBean<List<CapacityBean>>>() {
                    @Override
                    public void onError(
                            int errorCode,
                            String message) {
                        // Errors from both loads arrive at the same onLoadFailed, so the callback
                        // alone does not show which of the two requests failed.
                        if (presenter != null) {
                            presenter.onLoadFailed(errorCode, message);
                        }
                    }

                    @Override
                    public void onSuccess(Response<ObjModeBean<List<CapacityBean>>> response) {
                        if (presenter != null) {
                            presenter.onCapacityLoaded(response.body());
                        }
                    }
                }
        );
    }

    /**
     * 根据型号加载规格
     */
    public void loadCapacityByModel(Map<String, String> map) {
        String token = CommonUtils.getToken();
        final Request request = new Request(token, map);
        call = RetrofitFactory.createService(ApiService.class)
                .getVolumeByProId("application/json", token, request);
        call.enqueue(
                new ResponseCallback<ObjModeBean<List<CapacityBean>>>() {
                    @Override
                    public void onError(
                            int errorCode,
                            String message) {
                        if (presenter != null) {
                            presenter.onLoadFailed(errorCode, message);
                        }
                    }

                    @Override
                    public void onSuccess(Response<ObjModeBean<List<CapacityBean>>> response) {
                        if (presenter != null) {
                            // Success is reported through onCapacityByModelLoaded, not
                            // onCapacityLoaded, which keeps the two result streams apart in the
                            // view.
                            presenter.onCapacityByModelLoaded(response.body());
                        }
                    }
                }
        );
    }
}
