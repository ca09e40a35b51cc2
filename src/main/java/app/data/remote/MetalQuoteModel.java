package app.data.remote;

import com.melvenia.guokuai.bean.MetalQuoteBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.net.service.MetalQuotePresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Unlike the token-based presenters, this one takes no parameters and builds no Request.
 */
public class MetalQuoteModel {

    public MetalQuotePresenter view;
    public Call<ObjModeBean<List<MetalQuoteBean>>> metalQuoteCall;

    public MetalQuoteModel(MetalQuotePresenter view) {
        this.view = view;
    }

    public void loadMetalQuotes(){
        // This uses createServiceWithHeaders, and no token or body is passed here.
        metalQuoteCall = RetrofitFactory.createServiceWithHeaders(ApiService.class)
                .getGoldQuotes();
        metalQuoteCall.enqueue(new ResponseCallback<ObjModeBean<List<MetalQuoteBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<MetalQuoteBean>>> response) {
                if (view != null)
                    view.onMetalQuoteResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
            }
        });
    }

    /**
     * Clears the handle after cancel, so repeated calls do nothing.
     */
    public void cancelRequests(){
        if (metalQuoteCall != null) {
            metalQuoteCall.cancel();
            metalQuoteCall = null;
        }
    }
}
