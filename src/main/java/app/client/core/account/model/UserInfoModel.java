package app.client.core.account.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.UserInfoBean;

import app.mvp.presenter.UserInfoPresenter;
import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads user info and passes it, or the failure code and message, to the view.
 */
public class UserInfoModel {

    public UserInfoPresenter view;

    public UserInfoModel(UserInfoPresenter view){this.view=view;}

    public Call<ObjModeBean<UserInfoBean>> call;

    public void cancelRequest(){
        if(call!=null){
            call.cancel();
            call=null;
        }
    }

    public void loadUserInfo(Map<String,String> params){
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        // Any earlier pending request is replaced here without being cancelled, so cancelRequest
        // reaches only this one.
        call= RetrofitFactory.createService(ApiService.class).getUserInfo("application/json",token,request);
        call.enqueue(new ResponseCallback<ObjModeBean<UserInfoBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<UserInfoBean>> response) {
                // Checked in each callback because the view may be cleared before the response
                // arrives.
                if(view!=null)view.onUserInfo(response.body());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null)view.onRequestFailure(errorCode,errorMsg);
            }
        });
    }
}
