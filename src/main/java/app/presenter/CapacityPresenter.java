/*
 * Connects a CapacityView to a CapacityModel for the two specification lookups. The constructor
 * attaches the view first and then builds the model with a reference back to this presenter. The
 * load methods delegate to the model, whose callbacks come back through the on-methods and reach
 * the view only while it is alive. detachView ends the link.
 */
package app.presenter;

import com.melvenia.guokuai.bean.CapacityBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.client.core.base.presenter.BasePresenter;
import app.model.CapacityModel;
import app.resource.view.CapacityView;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

public class CapacityPresenter implements BasePresenter<CapacityView> {
    public CapacityView view;
    public CapacityModel model;

    public CapacityPresenter(CapacityView view) {
        attachView(view);
        this.model = new CapacityModel(this);
    }

    @Override
    public void detachView() {
        // The view is dropped before the request is cancelled, so any callback that arrives
        // afterwards fails the isOwnerAlive check.
        view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(CapacityView view) {
        this.view = view;
    }

    public void loadCapacity(Map<String, String> map) {
        model.loadCapacity(map);
    }

    public void loadCapacityByModel(Map<String, String> map) {
        model.loadCapacityByModel(map);
    }

    public void onCapacityByModelLoaded(ObjModeBean<List<CapacityBean>> capacityBeanObjModeBean) {
        // Each result is passed on only while CommonUtils.isOwnerAlive(view) holds.
        if (CommonUtils.isOwnerAlive(view)) {
            view.getCapacityByModelResult(capacityBeanObjModeBean);
        }
    }

    public void onCapacityLoaded(ObjModeBean<List<CapacityBean>> capacityBeanObjModeBean) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.getCapacityResult(capacityBeanObjModeBean);
        }
    }

    public void onLoadFailed(int code, String message) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.requestFailureWithCode(code, message);
        }
    }
}
