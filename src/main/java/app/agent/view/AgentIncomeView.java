/*
 * Callback contract for a screen that gets two results, each wrapped in ObjModeBean: a total
 * income bean and a BaseResultBean of AgentIncomeBean. Failures arrive through the inherited
 * FailureCallback.
 */
package app.agent.view;

import com.melvenia.guokuai.bean.AgentIncomeBean;
import com.melvenia.guokuai.bean.AgentTotalIncomeBean;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface AgentIncomeView extends FailureCallback {
    void getTotalAgentIncomeResult(ObjModeBean<AgentTotalIncomeBean> totalIncomeBean);
    void getAgentIncomeResult(ObjModeBean<BaseResultBean<AgentIncomeBean>> resourceResultBean);
}
