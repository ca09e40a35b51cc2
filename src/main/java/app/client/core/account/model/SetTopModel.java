package app.client.core.account.model;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.SetTopBean;

import app.mvp.presenter.SetTopPresenter;
import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Requests the set-top result as a BaseResultBean of SetTopBean and reports it to the SetTopView.
 */
public class SetTopModel {

    public SetTopPresenter view;

    public SetTopModel(SetTopPresenter view){this.view=view;}

    public Call<ObjModeBean<BaseResultBean<SetTopBean>>> call;

    /**
     * Cancels the pending request, if any. Nulling the handle makes a second call do nothing.
     */
    public void cancelRequest(){
        if(call!=null){
            call.cancel();
            call=null;
        }
    }

    public void loadSetTop(Map<String,String> params){
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        call= RetrofitFactory.createService(ApiService.class).getMyTopOrderList("application/json",token,request);
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<SetTopBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<SetTopBean>>> response) {
                // The result is dropped, not queued, when view is null.
                if(view!=null)view.onSetTop(response.body());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null)view.onRequestFailure(errorCode,errorMsg);
            }
        });
    }
}
