/*
 * Requests the posting limits through getPublishLimits and reports the result to the
 * ReleaseLimitPresenter that created it. The call is kept in call so that the presenter's
 * detachView can cancel it. The callback forwards errors to onLoadFailed and the body to
 * onReleaseLimitResult, and skips both when presenter is null.
 */
package app.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ReleaseLimitBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.presenter.ReleaseLimitPresenter;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 发布限制
 */
public class ReleaseLimitModel {
    public ReleaseLimitPresenter presenter;
    public Call<ObjModeBean<ReleaseLimitBean>> call;

    public ReleaseLimitModel(ReleaseLimitPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 取消网络请求
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            // Clearing the reference turns a second cancelRequest into a no-op.
            call = null;
        }
    }

    /**
     * 加载发布限制
     */
    public void  loadReleaseLimit(Map<String,String> map){
        String token = CommonUtils.getToken();
        final Request request = new Request(token,map);
        // The token is read again on every call and sent both as its own argument and inside the
        // Request.
        call = RetrofitFactory.createService(ApiService.class).getPublishLimits("application/json",token,request);
        call.enqueue(
                new ResponseCallback<ObjModeBean<ReleaseLimitBean>>() {
                    @Override
                    public void onError(
                            int errorCode,
                            String message) {
                        if (presenter != null){
                            presenter.onLoadFailed(errorCode,message);
                        }
                    }

                    @Override
                    public void onSuccess(Response<ObjModeBean<ReleaseLimitBean>> response) {
                        if (presenter != null){
                            presenter.onReleaseLimitResult(response.body());
                        }
                    }
                }
        );
    }
}
