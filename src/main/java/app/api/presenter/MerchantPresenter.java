/*
 * Wraps one asynchronous getUseReferee request: the token from CommonUtils and the caller's params
 * form the Request, and the outcome goes to a RefereePresenter.
 */
package app.api.presenter;

import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.mvp.presenter.RefereePresenter;
import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a single MerchantBean and hands it to the RefereePresenter through onRefereeInfo.
 */
public class MerchantPresenter {

    public RefereePresenter view;

    public MerchantPresenter(RefereePresenter view){this.view=view;}

    /**
     * Set by loadMerchant and cleared only by cancelRequest; it stays set after the request
     * completes.
     */
    public Call<ObjModeBean<MerchantBean>> call;

    public void cancelRequest(){
        if(call!=null){
            call.cancel();
            call=null;
        }
    }

    /**
     * Errors pass through as the code and message that ResponseCallback supplies. view is read at
     * callback time, so a view set to null before then receives nothing.
     */
    public void loadMerchant(Map<String,String> params){
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        call= RetrofitFactory.createService(ApiService.class).getUseReferee("application/json",token,request);
        call.enqueue(new ResponseCallback<ObjModeBean<MerchantBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<MerchantBean>> response) {
                if(view!=null)view.onRefereeInfo(response.body());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null)view.onRequestFailure(errorCode,errorMsg);
            }
        });
    }
}
