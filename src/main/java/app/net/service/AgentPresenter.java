/*
 * Sits between an AgentDistrictView and a RegionAuthPresenter model. The fetch methods pass the
 * caller's map straight to the model. The on... methods forward results and failures to the view
 * only while CommonUtils.isOwnerAlive(view) accepts it. The view is attached before the model is
 * built, so the presenter handed to the model already has its view, and detachView clears the view
 * before cancelling the model's requests.
 */
package app.net.service;

import app.client.core.base.presenter.BasePresenter;
import app.common.callback.AgentDistrictView;
import app.data.remote.RegionAuthPresenter;
import app.util.CommonUtils;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import java.util.List;
import java.util.Map;

public class AgentPresenter implements BasePresenter<AgentDistrictView> {
    private RegionAuthPresenter model;
    private AgentDistrictView view;

    public AgentPresenter(AgentDistrictView view) {
        attachView(view);
        model = new RegionAuthPresenter(this);
    }

    @Override
    public void attachView(AgentDistrictView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequests();
    }

    public void fetchDistricts(Map<String, String> map){
        model.requestDistricts(map);
    }

    public void onFullDistrictResult(ObjModeBean<List<ProvinceBean>> resultBean){
        if (CommonUtils.isOwnerAlive(view)){
            view.getFullDistrictResult(resultBean);
        }
    }

    public void fetchAgent(Map<String, String> map){
        model.requestAuthCode(map);
    }

    public void onAgentApplied(ObjModeBean<String> objModeBean) {
        if (CommonUtils.isOwnerAlive(view)){
            view.applyAgentResult(objModeBean);
        }
    }

    /**
     * One failure path serves both requests, so the view gets only a code and message.
     */
    public void onRequestFailure(int errCode, String errMsg){
        if (CommonUtils.isOwnerAlive(view))
            view.requestFailureWithCode(errCode, errMsg);
    }
}
