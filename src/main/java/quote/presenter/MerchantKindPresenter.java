/*
 * Routes merchant kind-list loads from a MerchantKindView to a MachineKindPresenter interactor
 * through loadKindsForMachine, then returns the kind list or a failure code to the view whenever
 * CommonUtils.isOwnerAlive accepts it.
 */
package quote.presenter;

import app.machine.presenter.MachineKindPresenter;
import app.machine.view.MerchantKindView;
import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import app.client.core.base.mvp.BasePresenter;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

public class MerchantKindPresenter implements BasePresenter<MerchantKindView> {
    public MerchantKindView view;
    public MachineKindPresenter interactor;

    public MerchantKindPresenter(MerchantKindView view) {
        attachView(view);
        // This is created after attachView, so the view field is set before this presenter is
        // handed to the interactor.
        interactor = new MachineKindPresenter(this);
    }


    @Override
    public void attachView(MerchantKindView view) {
        this.view = view;
    }

    public void loadMerchantKinds(Map<String, String> params) {
        interactor.loadKindsForMachine(params);
    }

    public void onMerchantKindListResult(ObjModeBean<List<KindBean>> result) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.getMerchantKindListResult(result);
        }
    }


    public void onRequestFailure(int headCode, String message) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.requestFailureWithCode(headCode, message);
        }
    }

    @Override
    public void cancelRequest() {
        // Dropping the view first leaves any callback with a null view once cancellation begins.
        view = null;
        interactor.cancelRequest();
    }
}
