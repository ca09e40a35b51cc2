/*
 * Drives a QuoteView's quote list and shelf changes through a MachineSettingPresenter interactor.
 * loadMyQuotes goes to loadSettings and operateShelf goes to saveSetting, and both results, like
 * failure codes, return to the view only while CommonUtils.isOwnerAlive accepts it.
 */
package quote.presenter;

import app.machine.presenter.MachineSettingPresenter;
import app.machine.view.QuoteView;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import app.client.core.base.mvp.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

public class MyQuotePresenter implements BasePresenter<QuoteView> {
    public QuoteView view;
    public MachineSettingPresenter interactor;

    public MyQuotePresenter(QuoteView view) {
        attachView(view);
        interactor = new MachineSettingPresenter(this);
    }


    @Override
    public void attachView(QuoteView view) {
        this.view = view;
    }

    public void loadMyQuotes(Map<String, String> params) {
        interactor.loadSettings(params);
    }


    /**
     * shelfStatus is passed along with the request. onOperateShelfResult also takes a shelfStatus
     * and gives it to the view, which lets the view match an answer to the status it asked for.
     */
    public void operateShelf(Map<String, String> params, int shelfStatus) {
        interactor.saveSetting(params, shelfStatus);
    }

    public void onMyQuotesResult(ObjModeBean<BaseResultBean<MachineBean>> result) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.getMyQuoteListResult(result);
        }

    }

    public void onOperateShelfResult(ObjModeBean<String> result, int shelfStatus) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.operateShelfResult(result, shelfStatus);
        }
    }


    public void onRequestFailure(int headCode, String message) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.requestFailureWithCode(headCode, message);
        }
    }

    @Override
    public void cancelRequest() {
        view = null;
        interactor.cancelRequest();
    }
}
