/*
 * Relays kind-list loads from a KindView to a KindListPresenter interactor and hands results or
 * failures back to the view. Each callback forwards only when CommonUtils.isOwnerAlive accepts the
 * current view, and cancelRequest detaches the view before cancelling the interactor.
 */
package quote.presenter;

import app.machine.presenter.KindListPresenter;
import app.machine.view.KindView;
import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import app.client.core.base.mvp.BasePresenter;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

public class KindPresenter implements BasePresenter<KindView> {
    public KindView view;
    public KindListPresenter interactor;

    public KindPresenter(KindView view) {
        attachView(view);
        // The interactor receives this presenter after attachView has run, so the view field is
        // already set at that point.
        interactor = new KindListPresenter(this);
    }


    @Override
    public void attachView(KindView view) {
        this.view = view;
    }

    public void loadKindList(Map<String, String> params) {
        interactor.loadKinds(params);
    }

    public void onKindListResult(ObjModeBean<List<KindBean>> result) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.getKindListResult(result);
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
