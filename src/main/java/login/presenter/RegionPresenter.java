/*
 * Connects a RegionView to a RegionModel: province and residence requests are forwarded to the
 * model, and its callbacks pass results to the view only after CommonUtils.isOwnerAlive accepts
 * the view. detach clears the view before it cancels the model's calls.
 */
package login.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;

import app.login.callback.RegionView;
import app.util.CommonUtils;

import app.base.presenter.BasePresenter;

import login.model.RegionModel;

import java.util.List;
import java.util.Map;

public class RegionPresenter implements BasePresenter<RegionView> {
    public RegionView regionView;
    public RegionModel regionModel;

    public RegionPresenter(RegionView view) {
        attach(view);
        regionModel = new RegionModel(this);
    }

    @Override
    public void detach() {
        // The view is dropped before the calls are cancelled, so any later callback checks a null
        // view through isOwnerAlive.
        regionView = null;
        regionModel.cancelRequests();
    }

    @Override
    public void attach(RegionView view) {
        this.regionView = view;
    }

    public void requestProvinces(Map<String, String> params) {
        regionModel.requestProvinces(params);
    }

    public void onProvincesResult(ObjModeBean<List<ProvinceBean>> objModeBean) {
        if (CommonUtils.isOwnerAlive(regionView)) {
            regionView.getFullDistrictResult(objModeBean);
        }
    }

    /**
     * Both requests share this failure path, so the view gets the code and message without knowing
     * which request failed.
     */
    public void onRequestFailed(int code, String msg) {
        if (CommonUtils.isOwnerAlive(regionView)) {
            regionView.requestFailureWithCode(code, msg);
        }
    }

    public void setRegion(Map<String, String> params) {
        regionModel.setRegion(params);
    }

    public void onSetRegionResult(ObjModeBean<String> objModeBean) {
        if (CommonUtils.isOwnerAlive(regionView)) {
            regionView.setRegionResult(objModeBean);
        }
    }
}
