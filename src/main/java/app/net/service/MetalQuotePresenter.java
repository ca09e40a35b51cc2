/*
 * Loads the list of metal quotes for a MetalQuoteView through a MetalQuoteModel and hands back the
 * result or failure. fetchMetalQuotes takes no parameters, so whatever the request needs is
 * decided in the model. Result and failure calls reach the view only while
 * CommonUtils.isOwnerAlive(view) accepts it. detachView clears the view and then calls
 * model.cancelRequests().
 */
package app.net.service;

import app.client.core.base.presenter.BasePresenter;
import app.common.callback.MetalQuoteView;
import app.data.remote.MetalQuoteModel;
import app.util.CommonUtils;
import com.melvenia.guokuai.bean.MetalQuoteBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import java.util.List;

public class MetalQuotePresenter implements BasePresenter<MetalQuoteView> {
    private MetalQuoteModel model;
    private MetalQuoteView view;

    public MetalQuotePresenter(MetalQuoteView view) {
        attachView(view);
        model = new MetalQuoteModel(this);
    }

    @Override
    public void attachView(MetalQuoteView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequests();
    }

    public void fetchMetalQuotes(){
        model.loadMetalQuotes();
    }

    public void onMetalQuoteResult(ObjModeBean<List<MetalQuoteBean>> resultBean){
        if (CommonUtils.isOwnerAlive(view)){
            view.getMetalQuoteResult(resultBean);
        }
    }

    public void onRequestFailure(int errCode, String errMsg){
        if (CommonUtils.isOwnerAlive(view))
            view.requestFailureWithCode(errCode, errMsg);
    }
}
