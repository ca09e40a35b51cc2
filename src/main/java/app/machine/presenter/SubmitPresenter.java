/*
 * Submits a quote image record through addUserOffer. submitRecord wraps the caller's map with the
 * session token and enqueues it. It then passes the string result, or the error code and message,
 * to the QuoteImageUploadPresenter supplied at construction.
 */
package app.machine.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import quote.presenter.QuoteImageUploadPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SubmitPresenter {
    public QuoteImageUploadPresenter view;
    public Call<ObjModeBean<String>> call;

    public SubmitPresenter(QuoteImageUploadPresenter view) {
        this.view = view;
    }

    public void submitRecord(Map<String, String> paramMap) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        // Submitting again before the previous answer arrives overwrites call, so cancelRequest
        // then reaches only the newest submission.
        call =  apiService.addUserOffer("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (view != null) {
                    // When view is null the result is dropped without notice.
                    view.onUploadQuoteImageResult(response.body());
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

    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            // Clearing lets a later submitRecord start fresh and makes repeated cancels do
            // nothing.
            call = null;
        }
    }
}
