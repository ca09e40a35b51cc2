/*
 * Passes merchant-contact loads from a MerchantContactView to a MerchantContactModel and forwards
 * the contact list, or a failure code, back to the view when CommonUtils.isOwnerAlive accepts it.
 */
package quote.presenter;

import app.client.core.machine.model.MerchantContactModel;
import app.machine.view.MerchantContactView;
import com.melvenia.guokuai.bean.MerchantContactBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import app.client.core.base.mvp.BasePresenter;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

public class MerchantContactPresenter implements BasePresenter<MerchantContactView> {
    public MerchantContactView view;
    public MerchantContactModel interactor;

    public MerchantContactPresenter(MerchantContactView view) {
        attachView(view);
        interactor = new MerchantContactModel(this);

    }


    @Override
    public void attachView(MerchantContactView view) {
        this.view = view;
    }

    public void loadMerchantContacts(Map<String, String> params) {
        interactor.loadMerchantContacts(params);
    }

    /**
     * Besides the list, a separate message string is handed through to getMachineMerContactResult
     * unchanged.
     */
    public void onMerchantContactsResult(ObjModeBean<List<MerchantContactBean>> result, String message) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.getMachineMerContactResult(result, message);
        }

    }

    public void onRequestFailure(int headCode, String message) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.requestFailureWithCode(headCode, message);
        }
    }

    @Override
    public void cancelRequest() {
        // Clearing the view before cancelling the model means the model's cancellation runs with
        // this presenter already detached from its view.
        view = null;
        interactor.cancelRequest();
    }
}
