/*
 * Sends two requests for a PushPresenter view, each with the current token wrapped around the
 * caller's params, and forwards the body or the failure to the view when it is non-null.
 * submitPushSetting posts to checkPayed and reports through onIsChargedResult. loadPushMsg posts
 * to getTkSysNotice and reports through onNoticeResult. cancelRequests stops whichever of the two
 * calls is still stored.
 */
package app.data.remote;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.PushMsgBean;
import com.melvenia.guokuai.bean.Request;

import app.net.service.PushPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PushMsgPresenter {

    /**
     * Every callback checks this field for null, so clearing it silences replies without
     * cancelling the requests.
     */
    public PushPresenter view;
    public Call<ObjModeBean<String>> stringCall;
    public Call<ObjModeBean<PushMsgBean>> pushMsgCall;

    public PushMsgPresenter(PushPresenter view) {
        this.view = view;
    }

    public void submitPushSetting(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // A second submit before the first ends replaces stringCall, and only the newer call can
        // then be reached by cancelRequests.
        stringCall = RetrofitFactory.createService(ApiService.class)
                .checkPayed("application/json", token, request);
        stringCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (view != null)
                    view.onIsChargedResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
            }
        });
    }

    public void loadPushMsg(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        pushMsgCall = RetrofitFactory.createService(ApiService.class)
                .getTkSysNotice("application/json", token, request);
        pushMsgCall.enqueue(new ResponseCallback<ObjModeBean<PushMsgBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<PushMsgBean>> response) {
                if (view != null)
                    view.onNoticeResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                // Both requests use onRequestFailure, so the view cannot tell from this callback
                // which one failed.
                if (view != null)
                    view.onRequestFailure(code, msg);
            }
        });
    }

    /**
     * Fields are nulled after cancelling, so calling this twice, or before any load, has no
     * effect.
     */
    public void cancelRequests(){
        if (pushMsgCall != null) {
            pushMsgCall.cancel();
            pushMsgCall = null;
        }
        if (stringCall != null) {
            stringCall.cancel();
            stringCall = null;
        }
    }

}
