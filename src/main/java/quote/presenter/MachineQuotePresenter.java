/*
 * Feeds a MachineListView from a MachineStatusPresenter interactor: loadMachineQuote passes its
 * parameters to loadMachineStatus, and results or failure codes are forwarded back only while
 * CommonUtils.isOwnerAlive accepts the view.
 */
package quote.presenter;

import app.machine.presenter.MachineStatusPresenter;
import app.machine.view.MachineListView;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import app.client.core.base.mvp.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

public class MachineQuotePresenter implements BasePresenter<MachineListView> {
    public MachineListView view;
    public MachineStatusPresenter interactor;

    public MachineQuotePresenter(MachineListView view) {
        attachView(view);
        interactor = new MachineStatusPresenter(this);
    }


    @Override
    public void attachView(MachineListView view) {
        this.view = view;
    }

    public void loadMachineQuote(Map<String, String> params) {
        interactor.loadMachineStatus(params);
    }


    /**
     * The result arrives wrapped twice, an ObjModeBean around a BaseResultBean of MachineBean, and
     * goes to getMachineResult without unwrapping.
     */
    public void onMachineQuoteResult(ObjModeBean<BaseResultBean<MachineBean>> result) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.getMachineResult(result);
        }

    }

    public void onRequestFailure(int headCode, String message) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.requestFailureWithCode(headCode, message);
        }
    }

    @Override
    public void cancelRequest() {
        // Clearing the view before cancelling means this field can no longer reach the old view
        // afterwards.
        view = null;
        interactor.cancelRequest();
    }
}
