/*
 * Connects an agent income screen to AgentIncomeModel for two requests, the income result and the
 * total income. Each fetch method hands its parameter map straight to the model. Each matching on
 * method passes the result wrapper to the view only when CommonUtils.isOwnerAlive accepts the
 * current view, and failures go through onRequestFailure the same way. The view and model fields
 * are the shared state: attachView sets the view, and detachView clears it and cancels the model's
 * requests.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.AgentIncomeBean;
import com.melvenia.guokuai.bean.AgentTotalIncomeBean;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.client.core.account.model.AgentIncomeModel;
import app.agent.view.AgentIncomeView;
import app.client.core.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

/**
 *
 * Comment : 代理收益的Presenter
 */

public class AgentIncomePresenter implements BasePresenter<AgentIncomeView>{

    /**
     * Set by attachView and set to null by detachView; every callback reads it through the
     * isOwnerAlive check.
     */
    public AgentIncomeView view;

    public AgentIncomePresenter(AgentIncomeView incomeView) {
        super();
        // The view is assigned before the model is built, so it is already set when the model
        // receives this presenter.
        attachView(incomeView);
        model = new AgentIncomeModel(this);
    }

    /** 抽离请求结果 */
    public AgentIncomeModel model;

    @Override
    public void detachView() {
        this.view = null;
        // Clearing the view before cancelling means any result that still arrives meets the
        // isOwnerAlive check with a null view.
        model.cancelRequests();
    }

    @Override
    public void attachView(AgentIncomeView attachedView) {
        view = attachedView;
    }

    /**
     * 请求代理收益Bean
     * @param params
     */
    public void fetchAgentIncome(Map<String, String> params) {
        model.loadIncome(params);
    }

    /**
     * 更新代理收益Bean
     * @param agentIncomeBeanObjModeBean
     */
    public void onAgentIncome(ObjModeBean<BaseResultBean<AgentIncomeBean>> agentIncomeBeanObjModeBean) {

        if (CommonUtils.isOwnerAlive(view)) {
            view.getAgentIncomeResult(agentIncomeBeanObjModeBean);
        }

    }

    /**
     * 请求代理总收益
     * @param params
     */
    public void fetchTotalAgentIncome(Map<String, String> params){
        model.loadTotalIncome(params);
    }

    /**
     * 更新代理总收益bean
     * @param agentTotalIncomeBeanObjModeBean
     */
    public void onTotalAgentIncome(ObjModeBean<AgentTotalIncomeBean> agentTotalIncomeBeanObjModeBean) {

        if (CommonUtils.isOwnerAlive(view)){
            view.getTotalAgentIncomeResult(agentTotalIncomeBeanObjModeBean);
        }

    }

    /**
     * 通信错误统一处理
     * @param type
     * @param msg
     */
    public void onRequestFailure(int type, String msg) {

        if (CommonUtils.isOwnerAlive(view)){
            view.requestFailureWithCode(type,msg);
        }

    }

}
