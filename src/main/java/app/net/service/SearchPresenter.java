/*
 * Fetches hot search keywords for a HotKeywordView through a HotKeywordPresenter model.
 * fetchHotKeywords forwards the caller's map unchanged, and onHotKeywordsResult and
 * onRequestFailure call the view only while CommonUtils.isOwnerAlive(view) holds. detachView nulls
 * the view before calling model.cancelRequests(), so a late result or failure is checked against a
 * null view.
 */
package app.net.service;

import app.client.core.base.presenter.BasePresenter;
import app.common.callback.HotKeywordView;
import app.data.remote.HotKeywordPresenter;
import app.util.CommonUtils;
import com.melvenia.guokuai.bean.HotKeywordBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import java.util.List;
import java.util.Map;

public class SearchPresenter implements BasePresenter<HotKeywordView> {
    private HotKeywordPresenter model;
    private HotKeywordView view;

    public SearchPresenter(HotKeywordView view) {
        attachView(view);
        model = new HotKeywordPresenter(this);
    }

    @Override
    public void attachView(HotKeywordView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequests();
    }

    public void fetchHotKeywords(Map<String, String> map){
        model.loadHotKeywords(map);
    }

    public void onHotKeywordsResult(ObjModeBean<List<HotKeywordBean>> resultBean) {
        if (CommonUtils.isOwnerAlive(view)){
            view.getHotKeywordResult(resultBean);
        }
    }

    public void onRequestFailure(int errCode, String errMsg){
        if (CommonUtils.isOwnerAlive(view))
            view.requestFailureWithCode(errCode, errMsg);
    }

}
