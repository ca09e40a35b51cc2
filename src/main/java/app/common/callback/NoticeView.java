/*
 * Callback delivering the is-charged check result and a push-notice result to a screen, with
 * failures arriving through FailureCallback.
 */
package app.common.callback;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.PushMsgBean;

import app.network.api.FailureCallback;

public interface NoticeView extends FailureCallback {

    void getIsChargedResult(ObjModeBean<String> objModeBean);

    void noticeResult(ObjModeBean<PushMsgBean> objModeBean);
}
