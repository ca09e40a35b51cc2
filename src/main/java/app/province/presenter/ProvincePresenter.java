/*
 * Connects a ProvinceView to a ProvinceModel. loadProvinces delegates to the model, and the
 * model's callbacks land in onProvincesSuccess or onProvincesFailure. Those forward to the view
 * only while CommonUtils.isOwnerAlive accepts it. detachView clears the view and cancels the
 * model's pending call.
 */
package app.province.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;

import app.client.core.base.presenter.BasePresenter;
import app.province.model.ProvinceModel;
import app.province.view.ProvinceView;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

public class ProvincePresenter implements BasePresenter<ProvinceView> {

    public ProvinceView view;
    public ProvinceModel model;
    public ProvincePresenter(ProvinceView view) {
        attachView(view);
        model = new ProvinceModel(this);
    }

    @Override
    public void detachView() {
        view = null;
        model.cancel();
    }

    @Override
    public void attachView(ProvinceView provinceView) {
        view = provinceView;
    }

    /**
     * 请求省
     */
    public void loadProvinces(Map<String, String> map){
        // Each call starts a new request and replaces the one the model tracks for cancellation.
        model.requestProvinces(map);
    }

    public void onProvincesSuccess(ObjModeBean<List<ProvinceBean>> bean) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.getRegionResult(bean);
        }
    }

    public void onProvincesFailure(int code, String msg) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.requestFailureWithCode(code, msg);
        }
    }
}
