/*
 * Runs the nearby-merchant list request for NearbyMerchantPresenter. It builds a token-carrying
 * Request from the parameters, enqueues the Retrofit call and forwards either the response body or
 * the error back. The call is kept so cancelRequest, which the presenter's detachView invokes, can
 * stop it.
 */
package app.merchant.model;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.merchant.presenter.NearbyMerchantPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 类名：NearbyMerchantModel <br/>
 * 描述：附近商户的请求从这里开始，这里是MVP模式中的MODEL层，负责处理数据
 */
public class NearbyMerchantModel {
    /**
     * Holds the NearbyMerchantPresenter that receives both success and failure replies; when it is
     * null, replies are dropped.
     */
    public NearbyMerchantPresenter view;
    /**
     * Only the most recent call is kept; each new request replaces it.
     */
    public Call<ObjModeBean<BaseResultBean<MerchantBean>>> call;

    public NearbyMerchantModel(NearbyMerchantPresenter view) { // 附近商户MVP的MODEL，构造器
        this.view = view;
    }

    /**
     * 描述：取消所有的网络请求
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            // Nulling after cancel makes repeated cancelRequest calls no-ops.
            call = null;
        }
    }

    /**
     * 描述：获取附近商户列表
     */
    public void requestNearbyMerchants(final Map<String, String> params) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // The token is sent both as its own argument and inside the request body.
        call = RetrofitFactory.createService(ApiService.class).getNearUserList("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<MerchantBean>>>() {
            @Override
            public void onError(int position, String errMsg) {
                if (view != null) {
                    view.onRequestFailure(position, errMsg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<MerchantBean>>> response) {
                // The body is forwarded unchanged; unlike MerchantInfoModel, no field on the
                // returned beans is adjusted here.
                if (view != null) {
                    view.onNearbyMerchantsResult(response.body());
                }
            }
        });
    }

}
