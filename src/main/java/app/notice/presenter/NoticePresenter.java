/*
 * Connects a NoticeView to its NoticeRequest. loadNotice forwards parameters to the request, whose
 * callbacks come back through showNotice or showFailure and reach the view only while
 * CommonUtils.isOwnerAlive accepts it. The constructor attaches the view before it creates the
 * request, and detachView drops the view and cancels the stored call.
 */
package app.notice.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.NoticeBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.client.core.base.presenter.BasePresenter;
import app.notice.model.NoticeRequest;
import app.notice.view.NoticeView;
import app.util.CommonUtils;

import java.util.Map;

/**
 * 功能模块:公告
 * 功能介绍:公告Presenter
 */

public class NoticePresenter implements BasePresenter<NoticeView> {
    public NoticeRequest noticeRequest;
    public NoticeView view;

    public NoticePresenter(NoticeView view) {
        attachView(view);
        noticeRequest = new NoticeRequest(this);
    }

    @Override
    public void detachView() {
        // The view is cleared first, so isOwnerAlive checks drop any late results.
        view = null;
        noticeRequest.cancelRequest();
    }

    @Override
    public void attachView(NoticeView view) {
        this.view = view;
    }

    //请求公告
    public void loadNotice(Map<String, String> params) {
        noticeRequest.requestNotice(params);
    }
    //展示公告
    public void showNotice(ObjModeBean<BaseResultBean<NoticeBean>> result) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.getNoticeResult(result);
        }
    }

    public void showFailure(int code, String msg) {
        if (CommonUtils.isOwnerAlive(view)) {
            // requestFailureWithCode comes from FailureCallback, which NoticeView extends.
            view.requestFailureWithCode(code, msg);
        }
    }

}
