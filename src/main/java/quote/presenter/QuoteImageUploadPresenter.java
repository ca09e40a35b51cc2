/*
 * Submits quote images for a QuoteImgUploadView: uploadQuoteImage hands its parameters to the
 * SubmitPresenter interactor's submitRecord, and the string result or a failure code is passed
 * back to the view only when CommonUtils.isOwnerAlive accepts it.
 */
package quote.presenter;

import app.machine.presenter.SubmitPresenter;
import app.machine.view.QuoteImgUploadView;
import com.melvenia.guokuai.bean.ObjModeBean;
import app.client.core.base.mvp.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

public class QuoteImageUploadPresenter implements BasePresenter<QuoteImgUploadView> {
    public QuoteImgUploadView view;
    public SubmitPresenter interactor;

    public QuoteImageUploadPresenter(QuoteImgUploadView view) {
        attachView(view);
        // This is built after attachView, so the presenter already holds its view when it is
        // handed to the interactor.
        interactor = new SubmitPresenter(this);
    }


    @Override
    public void attachView(QuoteImgUploadView view) {
        this.view = view;
    }

    public void uploadQuoteImage(Map<String, String> params) {
        interactor.submitRecord(params);
    }

    public void onUploadQuoteImageResult(ObjModeBean<String> result) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.uploadQuoteImgResult(result);
        }

    }


    public void onRequestFailure(int headCode, String message) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.requestFailureWithCode(headCode, message);
        }
    }

    @Override
    public void cancelRequest() {
        // With the view cleared first, any callback during cancellation sees null in the
        // isOwnerAlive check.
        view = null;
        interactor.cancelRequest();
    }
}
