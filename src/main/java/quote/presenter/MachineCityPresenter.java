/*
 * Connects a CityView to a CityListPresenter interactor: loadMachineCities passes its request
 * parameters through unchanged, and city-list results or failure codes are forwarded back to the
 * view only while CommonUtils.isOwnerAlive accepts it.
 */
package quote.presenter;

import app.machine.presenter.CityListPresenter;
import app.machine.view.CityView;
import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import app.client.core.base.mvp.BasePresenter;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

public class MachineCityPresenter implements BasePresenter<CityView> {
    public CityView view;
    public CityListPresenter interactor;

    public MachineCityPresenter(CityView view) {
        attachView(view);
        interactor = new CityListPresenter(this);
    }


    @Override
    public void attachView(CityView view) {
        this.view = view;
    }

    public void loadMachineCities(Map<String, String> params) {
        interactor.loadCities(params);
    }

    public void onMachineCityListResult(ObjModeBean<List<CityBean>> result) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.getMachineCityListResult(result);
        }
    }


    public void onRequestFailure(int headCode, String message) {
        if (CommonUtils.isOwnerAlive(view)) {

            view.requestFailureWithCode(headCode, message);
        }
    }

    @Override
    public void cancelRequest() {
        // The view reference is dropped before the interactor is cancelled, so any later callback
        // passes null to the isOwnerAlive check.
        view = null;
        interactor.cancelRequest();
    }
}
