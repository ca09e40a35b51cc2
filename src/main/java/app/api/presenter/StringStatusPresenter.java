/*
 * Sends the caller's params with the current token through updateUserInfoParam as one asynchronous
 * request and forwards the outcome to an UpdateInfoPresenter. createService is called again on
 * every load.
 */
package app.api.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.mvp.presenter.UpdateInfoPresenter;
import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Requests a status string and reports it to an UpdateInfoPresenter through onUpdateInfo or
 * onRequestFailure.
 */
public class StringStatusPresenter {

    public UpdateInfoPresenter view;

    public StringStatusPresenter(UpdateInfoPresenter view){this.view=view;}

    /**
     * Replaced on each loadStatus and kept after completion; only cancelRequest clears it.
     */
    public Call<ObjModeBean<String>> call;

    public void cancelRequest(){
        if(call!=null){
            call.cancel();
            call=null;
        }
    }

    /**
     * The token is read once and used twice, as its own argument and inside the Request, so both
     * carry the same value.
     */
    public void loadStatus(Map<String,String> params){
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        call= RetrofitFactory.createService(ApiService.class).updateUserInfoParam("application/json",token,request);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if(view!=null)view.onUpdateInfo(response.body());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null)view.onRequestFailure(errorCode,errorMsg);
            }
        });
    }
}
