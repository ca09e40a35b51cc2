/*
 * Receives the notice list from NoticePresenter as a BaseResultBean of NoticeBean, while failures
 * arrive through the inherited FailureCallback.
 */
package app.notice.view;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.NoticeBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

/**
 * 功能模块:公告
 * 功能介绍:公告View
 */

public interface NoticeView extends FailureCallback {
    void getNoticeResult(ObjModeBean<BaseResultBean<NoticeBean>> result);
}
