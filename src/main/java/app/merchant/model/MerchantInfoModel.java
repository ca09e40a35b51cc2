/*
 * Runs the merchant-contact request for MerchantInfoPresenter and reports the outcome back to it.
 * requestMerchantInfo wraps the token and parameters in a Request, then enqueues a Retrofit call.
 * It keeps that call in call so cancelRequest can abort it, and the presenter's detachView
 * triggers that cancel.
 */
package app.merchant.model;

import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.merchant.presenter.MerchantInfoPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MerchantInfoModel {
    /**
     * Holds only the latest enqueued call; each new request overwrites it, so cancelRequest aborts
     * only the newest one.
     */
    public Call<ObjModeBean<MerchantBean>> call;
    public MerchantInfoPresenter presenter;

    public MerchantInfoModel(MerchantInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public void cancelRequest() {
        // Setting call to null after cancelling makes a second cancelRequest a no-op.
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void requestMerchantInfo(final Map<String, String> params) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // The same token goes both as a separate argument and inside the request body.
        call = RetrofitFactory.createService(ApiService.class).getUserBusiContact("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<MerchantBean>>() {
            @Override
            public void onError(int position, String errMsg) {
                // A null presenter means both success and error replies are silently dropped.
                if (presenter != null) {
                    presenter.onRequestFailure(position, errMsg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<MerchantBean>> response) {
                if (presenter != null) {
                    MerchantBean merchantBean = response.body().getData();
                    // When data is present, it is stamped with the trimmed userId taken from the
                    // request parameters; with null data this step is skipped, but the body is
                    // still forwarded.
                    if (merchantBean != null)
                        merchantBean.setUserId(CommonUtils.safeTrim(params.get("userId")));
                    presenter.onMerchantInfoResult(response.body());
                }
            }
        });
    }

}
