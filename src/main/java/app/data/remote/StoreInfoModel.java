package app.data.remote;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.StoreInfoBean;

import app.net.service.StoreInfoPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads store info by location, with no token or Request wrapper.
 */
public class StoreInfoModel {

    public StoreInfoPresenter view;
    public Call<ObjModeBean<StoreInfoBean>> storeInfoCall;

    public StoreInfoModel(StoreInfoPresenter view) {
        this.view = view;
    }

    /**
     * Longitude comes first, then latitude. Both are passed through as strings with no parsing or
     * range check.
     */
    public void loadStoreInfo(String longitude, String latitude){
        storeInfoCall = RetrofitFactory.createServiceWithHeaders(ApiService.class)
                .nearCompanyInfo(longitude, latitude);
        storeInfoCall.enqueue(new ResponseCallback<ObjModeBean<StoreInfoBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<StoreInfoBean>> response) {
                if (view != null)
                    view.onStoreInfoResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
            }
        });
    }

    /**
     * Safe to call more than once, because the handle is cleared after cancel.
     */
    public void cancelRequests(){
        if (storeInfoCall != null) {
            storeInfoCall.cancel();
            storeInfoCall = null;
        }
    }
}
