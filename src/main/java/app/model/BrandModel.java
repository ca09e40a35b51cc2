/*
 * Sends the brand-list request over Retrofit and hands its outcome back to the BrandPresenter that
 * created it. loadBrands reads the token, builds a Request from it and the query map, enqueues the
 * call and stores it in call so that cancelRequest can stop it later. The anonymous callback sends
 * an error to onLoadFailed and a success body to onBrandsLoaded, and does either only while
 * presenter is non-null.
 */
package app.model;

import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.presenter.BrandPresenter;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 品牌model
 */

public class BrandModel {
    public BrandPresenter presenter;
    /**
     * Holds only the most recent request: a second loadBrands overwrites it, so cancelRequest
     * reaches only that later one.
     */
    public Call<ObjModeBean<List<BrandBean>>> call;

    public BrandModel(BrandPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 取消网络请求
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            // Nulling the field turns a repeated cancelRequest into a no-op.
            call = null;
        }
    }
    /**
     * 加载品牌
     */
    public void  loadBrands(Map<String,String> map){
        String token = CommonUtils.getToken();
        final Request request = new Request(token,map);
        call = RetrofitFactory.createService(ApiService.class)
                .getProCategoryList("application/json",token,request);
        call.enqueue(
                new ResponseCallback<ObjModeBean<List<BrandBean>>>() {
                    @Override
                    public void onError(
                            int errorCode,
                            String message) {
                        if (presenter != null){
                            presenter.onLoadFailed(errorCode,message);
                        }
                    }

                    @Override
                    public void onSuccess(Response<ObjModeBean<List<BrandBean>>> response) {
                        if (presenter != null){
                            presenter.onBrandsLoaded(response.body());
                        }
                    }
                }
        );
    }
}
