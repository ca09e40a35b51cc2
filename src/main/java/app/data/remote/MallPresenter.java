/*
 * Issues four token-carrying requests for a HomePresenter view. Each loader builds a Request from
 * the current token and the caller's params, starts an asynchronous call on an ApiService from
 * RetrofitFactory, and forwards the body or the failure to the view. The endpoints do not match
 * the method names: loadFunctions uses getAdListParam, loadBrands uses getHomeProductCategory, and
 * loadOrderUser uses getRandRechargeOrder. Each response type has one field holding its latest
 * call, and cancelRequests cancels and clears all four.
 */
package app.data.remote;

import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.bean.FuncBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.OrderUserBean;
import com.melvenia.guokuai.bean.Request;

import app.net.service.HomePresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MallPresenter {

    /**
     * Every callback checks the view for null, so clearing it keeps results away from a discarded
     * view while the call itself still runs.
     */
    public HomePresenter view;
    /**
     * Holds the call whose result is ignored, so that cancelRequests can still stop it.
     */
    public Call<ObjModeBean<String>> stringCall;
    public Call<ObjModeBean<List<FuncBean>>> funcCall;
    public Call<ObjModeBean<List<BrandBean>>> brandCall;
    public Call<ObjModeBean<OrderUserBean>> orderUserCall;

    public MallPresenter(HomePresenter view) {
        this.view = view;
    }

    public void submitIgnoringResult(Map<String, String> params) {
        // The token is read fresh on each call and is used twice: inside the Request body and as a
        // separate argument to the ApiService method.
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // A new service instance is made for each request. If this method runs again before the
        // previous call ends, stringCall points only at the newer call.
        stringCall = RetrofitFactory.createService(ApiService.class)
                .goToSecondGoods("application/json", token, request);
        // 请求结果不通知视图
        stringCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {}

            @Override
            public void onError(int code, String msg) {}
        });
    }

    public void loadFunctions(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // getAdListParam supplies the function list that reaches onFunctionsResult.
        funcCall = RetrofitFactory.createService(ApiService.class)
                .getAdListParam("application/json", token, request);
        funcCall.enqueue(new ResponseCallback<ObjModeBean<List<FuncBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<FuncBean>>> response) {
                if (view != null)
                    view.onFunctionsResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
            }
        });
    }

    public void loadBrands(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // Brands come from getHomeProductCategory, not from an endpoint named for brands.
        brandCall = RetrofitFactory.createService(ApiService.class)
                .getHomeProductCategory("application/json", token, request);
        brandCall.enqueue(new ResponseCallback<ObjModeBean<List<BrandBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<BrandBean>>> response) {
                if (view != null)
                    view.onBrandsResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
            }
        });
    }

    public void loadOrderUser(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // Order-user data comes from getRandRechargeOrder.
        orderUserCall = RetrofitFactory.createService(ApiService.class)
                .getRandRechargeOrder("application/json", token, request);
        orderUserCall.enqueue(new ResponseCallback<ObjModeBean<OrderUserBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<OrderUserBean>> response) {
                if (view != null)
                    view.onOrderUserResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
            }
        });
    }

    /**
     * Each field is cancelled and nulled separately, so calls that never started are skipped and a
     * repeated cancel does nothing.
     */
    public void cancelRequests(){
        if (funcCall != null) {
            funcCall.cancel();
            funcCall = null;
        }
        if (orderUserCall != null) {
            orderUserCall.cancel();
            orderUserCall = null;
        }
        if (stringCall != null) {
            stringCall.cancel();
            stringCall = null;
        }
        if (brandCall != null) {
            brandCall.cancel();
            brandCall = null;
        }
    }
}
