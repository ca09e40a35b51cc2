/*
 * Fetches a BaseResultBean of MerchantBean through getUserCollect and forwards the body, or the
 * error code and message, to a MerchantFollowPresenter. The current token is passed both as its
 * own argument and inside the Request.
 */
package app.api.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.mvp.presenter.MerchantFollowPresenter;
import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MerchantDetailPresenter {

    public MerchantFollowPresenter view;

    public MerchantDetailPresenter(MerchantFollowPresenter view){this.view=view;}

    /**
     * Holds only the latest call; a second loadMerchant replaces it, so cancelRequest cannot stop
     * the first.
     */
    public Call<ObjModeBean<BaseResultBean<MerchantBean>>> call;

    /**
     * A second call finds the field null and returns.
     */
    public void cancelRequest(){
        if(call!=null){
            call.cancel();
            call=null;
        }
    }

    /**
     * Returns at once; enqueue runs the request asynchronously, and the outcome arrives later
     * through one of the two callbacks.
     */
    public void loadMerchant(Map<String,String> params){
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        call= RetrofitFactory.createService(ApiService.class).getUserCollect("application/json",token,request);
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<MerchantBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<MerchantBean>>> response) {
                // The detail response is delivered through onFollowList. The null check
                // drops responses that arrive after view is cleared.
                if(view!=null)view.onFollowList(response.body());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null)view.onRequestFailure(errorCode,errorMsg);
            }
        });
    }

}
