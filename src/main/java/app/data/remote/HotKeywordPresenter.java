/*
 * Fetches hot keywords for a SearchPresenter view: loadHotKeywords wraps the caller's params with
 * the current token, sends them through getBlogKeywords, and hands either the response body or the
 * failure code and message to the view. The pending call is kept in hotKeywordCall so that
 * cancelRequests can stop it.
 */
package app.data.remote;

import com.melvenia.guokuai.bean.HotKeywordBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.net.service.SearchPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class HotKeywordPresenter {

    /**
     * Each callback checks this field for null before using it, so setting it to null stops
     * delivery even while the request still runs.
     */
    public SearchPresenter view;
    public Call<ObjModeBean<List<HotKeywordBean>>> hotKeywordCall;

    public HotKeywordPresenter(SearchPresenter view) {
        this.view = view;
    }

    public void loadHotKeywords(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        hotKeywordCall = RetrofitFactory.createService(ApiService.class)
                .getBlogKeywords("application/json", token, request);
        hotKeywordCall.enqueue(new ResponseCallback<ObjModeBean<List<HotKeywordBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<HotKeywordBean>>> response) {
                // The body is passed on unchanged, and this presenter does no checking of its
                // contents.
                if (view != null)
                    view.onHotKeywordsResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
            }
        });
    }

    public void cancelRequests(){
        // Nulling the field after cancelling makes a second call, or a call made before any load,
        // do nothing.
        if (hotKeywordCall != null) {
            hotKeywordCall.cancel();
            hotKeywordCall = null;
        }
    }
}
