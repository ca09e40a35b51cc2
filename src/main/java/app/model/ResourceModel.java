/*
 * Sends publish requests and reports them to whichever presenter built it. One constructor stores
 * a ResourceCodePresenter in presenter and the other stores a ResourcePresenter in
 * fallbackPresenter; every callback tries presenter first and then fallbackPresenter. loadResource
 * uses publishAllBlog and forwards the server's error code. loadResourceWithCode uses publishBlog
 * and reports the caller-supplied code instead. Both store their request in the one call field.
 */
package app.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.ResourceBean;

import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.presenter.ResourceCodePresenter;
import app.presenter.ResourcePresenter;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ResourceModel {
    /**
     * Set by the ResourceCodePresenter constructor; when it is non-null it takes precedence over
     * fallbackPresenter in every callback.
     */
    public ResourceCodePresenter presenter;
    public Call<ObjModeBean<ResourceBean>> call;
    /**
     * Set only by the ResourcePresenter constructor; callbacks use it only when presenter is null.
     */
    public ResourcePresenter fallbackPresenter;

    public ResourceModel(ResourceCodePresenter presenter) {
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
     * 加载或发布
     */
    public void loadResource(Map<String,
            String> map) {
        String token = CommonUtils.getToken();
        final Request request = new Request(token, map);
        call = RetrofitFactory.createService(ApiService.class).publishAllBlog("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<ResourceBean>>() {
            @Override
            public void onError(int errorCode, String message) {
                if (presenter != null) {
                    // The server's errorCode is passed through unchanged here, unlike in
                    // loadResourceWithCode.
                    presenter.onLoadFailed(errorCode, message);
                }else if(fallbackPresenter != null){
                    fallbackPresenter.onLoadFailed(errorCode, message);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<ResourceBean>> response) {
                if (presenter != null) {
                    presenter.onReleaseResult(response.body());
                }else if(fallbackPresenter != null){
                    fallbackPresenter.onReleaseResult(response.body());
                }
            }
        });
    }

    public ResourceModel(ResourcePresenter fallbackPresenter) {
        this.fallbackPresenter = fallbackPresenter;
    }

    /**
     * 发布，失败时回传调用方传入的code
     */
    public void loadResourceWithCode(Map<String, String> map, final int code) {
        String token = CommonUtils.getToken();
        final Request request = new Request(token, map);
        // Goes to publishBlog rather than publishAllBlog and overwrites call, so cancelRequest
        // targets this request.
        call = RetrofitFactory.createService(ApiService.class).publishBlog("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<ResourceBean>>() {
            @Override
            public void onError(int errorCode, String message) {
                if (presenter != null) {
                    // The caller's code replaces errorCode here: a request made with code 3 fails
                    // with 3, whatever code the server returned.
                    presenter.onLoadFailed(code, message);
                }else if(fallbackPresenter != null){
                    fallbackPresenter.onLoadFailed(code, message);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<ResourceBean>> response) {
                if (presenter != null) {
                    presenter.onReleaseResult(response.body());
                }else if(fallbackPresenter != null){
                    fallbackPresenter.onReleaseResult(response.body());
                }
            }
        });
    }
}
