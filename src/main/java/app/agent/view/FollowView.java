/*
 * Receives follow and cancel-follow string results, each paired with the int position given for
 * that action.
 */
package app.agent.view;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface FollowView extends FailureCallback {
    void followResult(ObjModeBean<String> result, int pos);
    void cancelFollowResult(ObjModeBean<String> result, int pos);
}
