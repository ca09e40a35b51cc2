/*
 * Handles machine saving for a MachineSaveView through a MachineDetailPresenter interactor, with
 * separate result methods for adding and updating and one shared failure path. Each result reaches
 * the view only while CommonUtils.isOwnerAlive accepts it, and cancelRequest clears the view
 * before cancelling the interactor.
 */
package quote.presenter;

import app.machine.presenter.MachineDetailPresenter;
import app.machine.view.MachineSaveView;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import app.client.core.base.mvp.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

public class MachinePresenter implements BasePresenter<MachineSaveView> {
    public MachineSaveView view;
    public MachineDetailPresenter interactor;

    public MachinePresenter(MachineSaveView view) {
        attachView(view);
        interactor = new MachineDetailPresenter(this);
    }


    @Override
    public void attachView(MachineSaveView view) {
        this.view = view;
    }

    /**
     * updateMachine maps to the interactor's saveMachine and addMachine maps to loadMachine; the
     * names differ, so follow these calls rather than the names when tracing a request.
     */
    public void updateMachine(Map<String, String> params) {
        interactor.saveMachine(params);
    }

    public void addMachine(Map<String, String> params) {
        interactor.loadMachine(params);
    }


    public void onAddMachineResult(ObjModeBean<MachineBean> result) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.addMachineResult(result);
        }

    }

    public void onUpdateMachineResult(ObjModeBean<MachineBean> result) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.updateMachineResult(result);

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
