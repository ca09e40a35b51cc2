/*
 * Callback receiving the release-limit result; failures are reported through the inherited
 * FailureCallback.
 */
package app.resource.view;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ReleaseLimitBean;

import app.network.api.FailureCallback;

public interface ReleaseLimitView extends FailureCallback {
    void getReleaseLimitResult(ObjModeBean<ReleaseLimitBean> bean);
}
