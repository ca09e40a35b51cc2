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

import n.b;
import n.l_2;

/**
 * Loads merchant detail wrapped in a BaseResultBean and passes it to the MerchantFollowPresenter.
 */
public class MerchantDetailPresenter {

    public MerchantFollowPresenter view;

    public MerchantDetailPresenter(MerchantFollowPresenter view){this.view=view;}

    public b<ObjModeBean<BaseResultBean<MerchantBean>>> call;

    public void cancelRequest(){
        if(call!=null){
            call.cancel();
            call=null;
        }
    }

    public void loadMerchant(Map<String,String> params){
        // One token value is used for both the request body and the header argument.
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        call= RetrofitFactory.createService(ApiService.class).getMerchantDetail("application/json",token,request);
        call.b(new ResponseCallback<ObjModeBean<BaseResultBean<MerchantBean>>>() {
            @Override
            public void onSuccess(l_2<ObjModeBean<BaseResultBean<MerchantBean>>> response) {
                // The detail response is delivered through onMerchantListResult. The null check
                // drops responses that arrive after view is cleared.
                if(view!=null)view.onMerchantListResult(response.a());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null)view.onRequestFailed(errorCode,errorMsg);
            }
        });
    }

}
