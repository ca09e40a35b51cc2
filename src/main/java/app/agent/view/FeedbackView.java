/*
 * Receives the string result of adding feedback, with failures delivered through FailureCallback.
 */
package app.agent.view;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface FeedbackView extends FailureCallback {
    void addFeedbackResult(ObjModeBean<String> result);
}
