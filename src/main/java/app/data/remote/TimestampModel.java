/*
 * Requests the timestamp for a quote and returns it, paired with that quote, to the
 * TimestampPresenter given at construction. fetchTimestamp builds the call from the header-adding
 * service factory with the caller's map, stores it and enqueues it. Success goes to
 * onTimestampResult and errors go to onRequestFailure. cancelRequest cancels the stored call and
 * clears the field, so a second call does nothing.
 */
package app.data.remote;

import app.net.service.TimestampPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SecondQuoteBean;
import com.melvenia.guokuai.bean.TimestampBean;
import java.util.Map;
import retrofit2.Call;
import retrofit2.Response;

public class TimestampModel {
    private Call<ObjModeBean<TimestampBean>> request;
    private TimestampPresenter presenter;

    public TimestampModel(TimestampPresenter presenter) {
        this.presenter = presenter;
    }

    public static TimestampPresenter getPresenter(TimestampModel model) {
        return model.presenter;
    }

    public void cancelRequest(){
        if (request != null){
            request.cancel();
            request = null;
        }
    }

    /**
     * The quote is never sent; the callback captures it and hands it back unchanged with the
     * result.
     */
    public void fetchTimestamp(SecondQuoteBean quote, Map<String, String> map) {
        // No token is read here, unlike SysParamModel; the map is the request's only argument.
        request = RetrofitFactory.createServiceWithHeaders(ApiService.class).getQuoteLook(map);
        request.enqueue(new ResponseCallback<ObjModeBean<TimestampBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<TimestampBean>> response) {
                if (getPresenter(TimestampModel.this) != null) {
                    getPresenter(TimestampModel.this).onTimestampResult(response.body(), quote);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (getPresenter(TimestampModel.this) != null){
                    getPresenter(TimestampModel.this).onRequestFailure(errCode, errMsg);
                }
            }
        });
    }

}
