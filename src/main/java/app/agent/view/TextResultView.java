/*
 * Generic callback for any request whose result is a plain string in ObjModeBean, plus
 * FailureCallback failures.
 */
package app.agent.view;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface TextResultView extends FailureCallback {
    void onTextResult(ObjModeBean<String> stringObjModeBean);
}
