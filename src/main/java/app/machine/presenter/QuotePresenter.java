/*
 * Handles a user's quote images. loadQuoteImage fetches them via getUserOffer for
 * onQuoteImageResult. uploadQuoteImage posts the map to delUserOffer and reports
 * onDeleteQuoteImageResult with the caller's position. Both attach the session token, run
 * asynchronously and send errors to onRequestFailure. The fetch is stored in call and the second
 * request in saveCall.
 */
package app.machine.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.QuoteImgBean;
import com.melvenia.guokuai.bean.Request;

import quote.presenter.QuoteImagePresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class QuotePresenter {
    public QuoteImagePresenter view;
    public Call<ObjModeBean<BaseResultBean<QuoteImgBean>>> call;
    /**
     * Separate from call so the delUserOffer request does not replace a pending image load.
     */
    public Call<ObjModeBean<String>> saveCall;

    public QuotePresenter(QuoteImagePresenter view) {
        this.view = view;
    }

    public void loadQuoteImage(Map<String, String> paramMap) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        call =  apiService.getUserOffer("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<QuoteImgBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<QuoteImgBean>>> response) {
                if (view != null) {
                    view.onQuoteImageResult(response.body());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (view != null) {
                    view.onRequestFailure(code, errorMsg);
                }
            }
        });
    }

    /**
     * The request is sent to delUserOffer and the response is handed over as a delete result.
     * position is echoed back unchanged, e.g. passing 2 gives onDeleteQuoteImageResult(body, 2).
     */
    public void uploadQuoteImage(Map<String, String> paramMap, int position) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        saveCall =  apiService.delUserOffer("application/json", token, request);
        saveCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (view != null) {
                    view.onDeleteQuoteImageResult(response.body(), position);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (view != null) {
                    view.onRequestFailure(code, errorMsg);
                }
            }
        });
    }

    /**
     * Acts on call, which holds the loadQuoteImage request; saveCall is not touched here.
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
