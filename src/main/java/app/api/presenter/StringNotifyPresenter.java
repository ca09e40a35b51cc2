/*
 * Posts the caller's params with the current token through addFeedback and passes the String
 * result, or the error code and message, to a FeedbackPresenter.
 */
package app.api.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.mvp.presenter.FeedbackPresenter;
import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class StringNotifyPresenter {

    public FeedbackPresenter view;

    public StringNotifyPresenter(FeedbackPresenter view){this.view=view;}

    /**
     * Each loadNotify overwrites this, so cancelRequest affects only the most recent request.
     */
    public Call<ObjModeBean<String>> call;

    public void loadNotify(Map<String,String> params){
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        call= RetrofitFactory.createService(ApiService.class).addFeedback("application/json",token,request);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if(view!=null)view.onFeedback(response.body());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null)view.onRequestFailure(errorCode,errorMsg);
            }
        });
    }

    /**
     * Does nothing when no request has been started or after an earlier cancel, because the field
     * is nulled once cancelled.
     */
    public void cancelRequest(){
        if(call!=null){
            call.cancel();
            call=null;
        }
    }
}
