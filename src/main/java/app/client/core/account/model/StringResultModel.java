package app.client.core.account.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.mvp.presenter.StringResultPresenter;
import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches a single string result and hands it, or the failure, to the view.
 */
public class StringResultModel {

    public StringResultPresenter view;

    public StringResultModel(StringResultPresenter view){this.view=view;}

    public Call<ObjModeBean<String>> call;

    public void cancelRequest(){
        if(call!=null){
            call.cancel();
            call=null;
        }
    }

    public void loadString(Map<String,String> params){
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        // This overwrites the previous handle, so an earlier request that is still pending can no
        // longer be reached by cancelRequest.
        call= RetrofitFactory.createService(ApiService.class).checkIsAgent("application/json",token,request);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                // Skipped when view has been set to null, so late responses are dropped.
                if(view!=null)view.onStringResult(response.body());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null)view.onRequestFailure(errorCode,errorMsg);
            }
        });
    }
}
