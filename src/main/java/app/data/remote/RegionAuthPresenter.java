/*
 * Sends two requests for an AgentPresenter view. requestAuthCode posts to applyProdAgent and
 * returns a string body through onAgentApplied. requestDistricts posts to getFullAreas and returns
 * a province list through onFullDistrictResult. Both attach the current token to the caller's
 * params and send failures to onRequestFailure when the view is non-null, and cancelRequests stops
 * and clears both stored calls.
 */
package app.data.remote;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.bean.Request;

import app.net.service.AgentPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RegionAuthPresenter {

    /**
     * This field is public and checked before each delivery, so setting it to null keeps results
     * from reaching the view.
     */
    public AgentPresenter view;
    public Call<ObjModeBean<List<ProvinceBean>>> districtCall;
    public Call<ObjModeBean<String>> authCodeCall;

    public RegionAuthPresenter(AgentPresenter view) {
        this.view = view;
    }

    public void requestAuthCode(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // The call is stored before enqueue, so cancelRequests can reach it as soon as this method
        // returns.
        authCodeCall = RetrofitFactory.createService(ApiService.class)
                .applyProdAgent("application/json", token, request);
        authCodeCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (view != null)
                    view.onAgentApplied(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
            }
        });
    }

    /**
     * Nulling each field after cancelling makes repeated calls do nothing.
     */
    public void cancelRequests(){
        if (districtCall != null) {
            districtCall.cancel();
            districtCall = null;
        }
        if (authCodeCall != null) {
            authCodeCall.cancel();
            authCodeCall = null;
        }
    }

    public void requestDistricts(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // Each call replaces districtCall, so only the latest province request is tracked.
        districtCall = RetrofitFactory.createService(ApiService.class)
                .getFullAreas("application/json", token, request);
        districtCall.enqueue(new ResponseCallback<ObjModeBean<List<ProvinceBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<ProvinceBean>>> response) {
                if (view != null)
                    view.onFullDistrictResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
            }
        });
    }
}
