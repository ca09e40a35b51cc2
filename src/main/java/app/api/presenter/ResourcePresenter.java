/*
 * Issues two token-authenticated resubmit requests, rePublishAllBlog and rePublishBlog, and each
 * one reports to a different listener type. Which listener exists depends on the constructor used:
 * each constructor fills one of view and resourceView and leaves the other null. Both requests
 * share resourceCall, so cancelRequest stops only the latest.
 */
package app.api.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.ResourceBean;

import app.mvp.presenter.ResubmitIndexPresenter;
import app.mvp.presenter.ResubmitPresenter;
import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ResourcePresenter {

    public ResubmitIndexPresenter view;

    /**
     * Built this way, only loadIndexedResource reports anything; the callbacks of loadResource
     * find resourceView null.
     */
    public ResourcePresenter(ResubmitIndexPresenter view){this.view=view;}

    public ResubmitPresenter resourceView;

    /**
     * Built this way, only loadResource reports anything; the callbacks of loadIndexedResource
     * find view null.
     */
    public ResourcePresenter(ResubmitPresenter view){this.resourceView=view;}

    public Call<ObjModeBean<ResourceBean>> resourceCall;

    /**
     * Nulls the field, so a later call does nothing until another load starts.
     */
    public void cancelRequest(){
        if(resourceCall!=null){
            resourceCall.cancel();
            resourceCall=null;
        }
    }


    /**
     * Replaces any call held in resourceCall without cancelling it.
     */
    public void loadResource(Map<String,String> params){
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        resourceCall= RetrofitFactory.createService(ApiService.class).rePublishAllBlog("application/json",token,request);
        resourceCall.enqueue(new ResponseCallback<ObjModeBean<ResourceBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<ResourceBean>> response) {
                if(resourceView!=null)resourceView.onResubmit(response.body());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(resourceView!=null)resourceView.onRequestFailure(errorCode,errorMsg);
            }
        });
    }

    /**
     * index is not sent with the request and is not used on success; onResubmit receives only the
     * body.
     */
    public void loadIndexedResource(Map<String,String> params, final int index){
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        resourceCall= RetrofitFactory.createService(ApiService.class).rePublishBlog("application/json",token,request);
        resourceCall.enqueue(new ResponseCallback<ObjModeBean<ResourceBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<ResourceBean>> response) {
                if(view!=null)view.onResubmit(response.body());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                // the request index is reported in place of the error code
                if(view!=null)view.onRequestFailure(index,errorMsg);
            }
        });
    }
}
