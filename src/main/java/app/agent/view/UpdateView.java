/*
 * Receives the string result of an update request, with failures through FailureCallback.
 */
package app.agent.view;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface UpdateView extends FailureCallback {
    void updateResult(ObjModeBean<String> modeBean);
}
