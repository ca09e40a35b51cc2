/*
 * Serves a QuoteImgView with quote-image loading and deletion through a QuotePresenter interactor.
 * Load and delete each have their own result method, and every result or failure code reaches the
 * view only while CommonUtils.isOwnerAlive accepts it.
 */
package quote.presenter;

import app.machine.presenter.QuotePresenter;
import app.machine.view.QuoteImgView;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.QuoteImgBean;
import app.client.core.base.mvp.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

public class QuoteImagePresenter implements BasePresenter<QuoteImgView> {
    public QuoteImgView view;
    public QuotePresenter interactor;

    public QuoteImagePresenter(QuoteImgView view) {
        attachView(view);
        interactor = new QuotePresenter(this);
    }


    @Override
    public void attachView(QuoteImgView view) {
        this.view = view;
    }

    public void loadQuoteImage(Map<String, String> params) {
        interactor.loadQuoteImage(params);
    }
    /**
     * Deletion goes through the interactor's uploadQuoteImage with quoteStatus sent along.
     * onDeleteQuoteImageResult likewise takes a quoteStatus and passes it on to
     * deleteQuoteImgResult.
     */
    public void deleteQuoteImage(Map<String, String> params, int quoteStatus) {
        interactor.uploadQuoteImage(params, quoteStatus);
    }

    public void onQuoteImageResult(ObjModeBean<BaseResultBean<QuoteImgBean>> result) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.getQuoteImgResult(result);
        }

    }

    public void onDeleteQuoteImageResult(ObjModeBean<String> result,int quoteStatus) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.deleteQuoteImgResult(result,quoteStatus);
        }

    }


    public void onRequestFailure(int headCode, String message) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.requestFailureWithCode(headCode, message);
        }
    }

    @Override
    public void cancelRequest() {
        // Clearing the view ahead of cancelling means this presenter no longer holds the view
        // reference afterwards.
        view = null;
        interactor.cancelRequest();
    }
}
