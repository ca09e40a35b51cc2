/*
 * Callback a screen implements to receive the full district list and the result of an agent
 * application, plus the failure reporting inherited from FailureCallback.
 */
package app.common.callback;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;

import app.network.api.FailureCallback;

import java.util.List;

public interface AgentDistrictView extends FailureCallback {

    void getFullDistrictResult(ObjModeBean<List<ProvinceBean>> objModeBean);

    void applyAgentResult(ObjModeBean<String> objModeBean);
}
