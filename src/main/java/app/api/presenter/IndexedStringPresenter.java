/*
 * Sends two token-authenticated JSON requests, delUserCollect and addUserCollect, and reports each
 * outcome to one FollowPresenter together with the caller's index. Both load methods share the
 * single call field, so cancelRequest reaches only the request started last; an earlier one still
 * runs and its callback still fires.
 */
package app.api.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.mvp.presenter.FollowPresenter;
import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class IndexedStringPresenter {

    /**
     * Public and checked in every callback; setting it to null makes any result that arrives later
     * go nowhere.
     */
    public FollowPresenter view;

    public IndexedStringPresenter(FollowPresenter view){this.view=view;}

    public Call<ObjModeBean<String>> call;

    /**
     * Nulling the field after cancel makes a repeated call, or a call before any load, do nothing.
     */
    public void cancelRequest(){
        if(call!=null){
            call.cancel();
            call=null;
        }
    }

    /**
     * index is not sent with the request; it is captured and handed back unchanged, so index 3
     * comes back as onCancelFollow(body, 3).
     */
    public void loadIndexedString(Map<String,String> params, final int index){
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        call= RetrofitFactory.createService(ApiService.class).delUserCollect("application/json",token,request);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if(view!=null)view.onCancelFollow(response.body(),index);
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null)view.onRequestFailure(errorCode,errorMsg);
            }
        });
    }

    /**
     * Same shape as loadIndexedString, but the result goes to onFollow.
     */
    public void loadIndexedStatus(Map<String,String> params, final int index){
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        call= RetrofitFactory.createService(ApiService.class).addUserCollect("application/json",token,request);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if(view!=null)view.onFollow(response.body(),index);
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null)view.onRequestFailure(errorCode,errorMsg);
            }
        });
    }
}
