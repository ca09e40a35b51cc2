/*
 * Sends the notice list request through the Retrofit ApiService. It then hands either the response
 * body or an error code and message back to its NoticePresenter. The latest Call is kept so that
 * cancelRequest can stop it, and the presenter is null-checked before each callback.
 */
package app.notice.model;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.NoticeBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.notice.presenter.NoticePresenter;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 功能模块:公告
 * 功能介绍:公告Request
 */

public class NoticeRequest {
    /**
     * Holds only the most recent Call: a second requestNotice overwrites it, so cancelRequest then
     * cancels only the newer request.
     */
    public Call<ObjModeBean<BaseResultBean<NoticeBean>>> call;
    public NoticePresenter presenter;

    public NoticeRequest(NoticePresenter presenter) {
        this.presenter = presenter;
    }

    //取消网路加载
    public void cancelRequest() {
        if (null != call) {
            call.cancel();
            // Clearing the field turns a repeated cancelRequest into a no-op.
            call = null;
        }
    }

    /**
     * 请求公告列表
     *
     * @param data
     */
    public void requestNotice(Map<String, String> data) {
        // The same token goes both into the Request body and as a separate argument to
        // getNoticePageList.
        String token = CommonUtils.getToken();
        Request request = new Request(token, data);
        ApiService service = RetrofitFactory.createService(ApiService.class);
        call = service.getNoticePageList("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<NoticeBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<NoticeBean>>> response) {
                if (null != presenter) {
                    presenter.showNotice(response.body());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (null != presenter) {
                    presenter.showFailure(code, message );
                }
            }
        });
    }
}
