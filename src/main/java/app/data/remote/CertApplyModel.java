/*
 * Makes the two requests behind a merchant certification application, the region tree and the
 * application itself, and passes each reply or error to the presenter. Each request keeps its own
 * call handle, and cancelRequests cancels and clears both. Both requests report errors through the
 * same onRequestFailure, so the callback alone does not show which request failed.
 */
package app.data.remote;

import com.melvenia.guokuai.bean.AuthInfoBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.bean.Request;

import app.net.service.CertApplyPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 认证商户申请的Model：地区树（getFullAreas）和提交申请（userCertifyInit）
 */
public class CertApplyModel {
    public CertApplyPresenter presenter;
    public Call<ObjModeBean<List<ProvinceBean>>> districtCall;
    public Call<ObjModeBean<AuthInfoBean>> certifyCall;

    public CertApplyModel(CertApplyPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each handle is set to null after it is cancelled, so a second call to cancelRequests does
     * nothing.
     */
    public void cancelRequests() {
        if (districtCall != null) {
            districtCall.cancel();
            districtCall = null;
        }
        if (certifyCall != null) {
            certifyCall.cancel();
            certifyCall = null;
        }
    }

    /**
     * A new call replaces the stored handle without cancelling the earlier call. That earlier call
     * still reports to the presenter, and cancelRequests can only reach the latest one.
     */
    public void requestDistricts(Map<String, String> params) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // The token is passed both as its own argument and inside the Request that wraps the
        // params.
        districtCall = RetrofitFactory.createService(ApiService.class).getFullAreas("application/json", token, request);
        districtCall.enqueue(new ResponseCallback<ObjModeBean<List<ProvinceBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<ProvinceBean>>> response) {
                if (presenter != null)
                    presenter.onFullDistrictResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter != null)
                    presenter.onRequestFailure(code, msg);
            }
        });
    }

    public void requestCertify(Map<String, String> params) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // Built the same way as the district request; success goes to onCertApplied instead.
        certifyCall = RetrofitFactory.createService(ApiService.class).userCertifyInit("application/json", token, request);
        certifyCall.enqueue(new ResponseCallback<ObjModeBean<AuthInfoBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<AuthInfoBean>> response) {
                if (presenter != null)
                    presenter.onCertApplied(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter != null)
                    presenter.onRequestFailure(code, msg);
            }
        });
    }
}
