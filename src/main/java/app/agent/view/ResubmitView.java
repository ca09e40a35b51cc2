/*
 * Receives the ResourceBean returned by a resubmit request, wrapped in ObjModeBean, with failures
 * through FailureCallback.
 */
package app.agent.view;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ResourceBean;

import app.network.api.FailureCallback;

public interface ResubmitView extends FailureCallback {
    void resubmitResult(ObjModeBean<ResourceBean> resourceBeanObjModeBean);
}
