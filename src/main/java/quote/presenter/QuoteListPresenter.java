/*
 * Loads quote lists for a QuoteListView through a MachineListPresenter interactor's
 * loadMachineList. It returns the ObjModeBean-wrapped BaseResultBean of MachineBean, or a failure
 * code, to the view whenever CommonUtils.isOwnerAlive accepts it.
 */
package quote.presenter;

import app.machine.presenter.MachineListPresenter;
import app.machine.view.QuoteListView;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import app.client.core.base.mvp.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

public class QuoteListPresenter implements BasePresenter<QuoteListView> {
    public QuoteListView view;
    public MachineListPresenter interactor;

    public QuoteListPresenter(QuoteListView view) {
        attachView(view);
        interactor = new MachineListPresenter(this);
    }


    @Override
    public void attachView(QuoteListView view) {
        this.view = view;
    }

    public void loadQuotes(Map<String, String> params) {
        interactor.loadMachineList(params);
    }


    /**
     * This class does no unwrapping or empty-list handling; the result goes to getQuoteListResult
     * as received.
     */
    public void onQuoteListResult(ObjModeBean<BaseResultBean<MachineBean>> result) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.getQuoteListResult(result);
        }

    }

    public void onRequestFailure(int headCode, String message) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.requestFailureWithCode(headCode, message);
        }
    }

    @Override
    public void cancelRequest() {
        // The view is cleared before the interactor, so a callback running during cancellation
        // sees the cleared view in the isOwnerAlive check.
        view = null;
        interactor.cancelRequest();
    }
}
