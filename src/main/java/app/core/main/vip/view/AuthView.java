/*
 * Receives the real-name check reply; failures come through the inherited failure callback.
 */
package app.core.main.vip.view;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

/**
 * 实名认证View；失败通过FailureCallback回传
 */
public interface AuthView extends FailureCallback {
    void authResult(ObjModeBean<String> result);
}
