/*
 * Serves a MachineContactView with two request flows through a MachineContactModel.
 * loadMachineContact hands parameters to loadContacts and saveMachineContact hands them to
 * updateContact, each with its own result method, while onRequestFailure carries failure codes for
 * both. An answer reaches the view only when CommonUtils.isOwnerAlive accepts it.
 */
package quote.presenter;

import app.client.core.machine.model.MachineContactModel;
import app.machine.view.MachineContactView;
import com.melvenia.guokuai.bean.MachineContactBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import app.client.core.base.mvp.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

public class MachineContactPresenter implements BasePresenter<MachineContactView> {
    public MachineContactView view;
    public MachineContactModel interactor;
    public MachineContactPresenter(MachineContactView view) {
        attachView(view);
        interactor = new MachineContactModel(this);

    }


    @Override
    public void attachView(MachineContactView view) {
        this.view = view;
    }

    public void loadMachineContact(Map<String, String> params) {
        interactor.loadContacts(params);
    }

    public void onMachineContactResult(ObjModeBean<MachineContactBean> result) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.getMachineContactResult(result);
        }

    }

    public void onRequestFailure(int headCode, String message) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.requestFailureWithCode(headCode, message);
        }
    }

    /**
     * Save parameters are a map of objects rather than strings, so non-string values are passed to
     * updateContact as given.
     */
    public void saveMachineContact(Map<String, Object> params) {
        interactor.updateContact(params);
    }

    public void onSaveMachineContactResult(ObjModeBean<String> result) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.setMachineContactResult(result);
        }
    }

    @Override
    public void cancelRequest() {
        // The view is nulled before the model is cancelled, and the model was built with this
        // presenter rather than the view.
        view = null;
        interactor.cancelRequest();
    }
}
