/*
 * Receives the set-top list as a BaseResultBean of SetTopBean in ObjModeBean, with failures
 * delivered through FailureCallback.
 */
package app.agent.view;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SetTopBean;

import app.network.api.FailureCallback;

public interface SetTopView extends FailureCallback {
    void mySetTopResult(ObjModeBean<BaseResultBean<SetTopBean>> setTopBean);
}
