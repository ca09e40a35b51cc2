/*
 * Callback receiving the resource returned by a release request; failures arrive through
 * FailureCallback.
 */
package app.resource.view;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ResourceBean;

import app.network.api.FailureCallback;

public interface ReleaseView extends FailureCallback {
    void releaseResult(ObjModeBean<ResourceBean> bean);
}
