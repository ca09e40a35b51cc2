/*
 * Routes push-related requests from a NoticeView to a PushMsgPresenter and returns the results to
 * the view. The constructor sets the view before creating the model with this presenter.
 * detachView clears the view and then cancels the model's requests. Every on... method checks
 * CommonUtils.isOwnerAlive(view) before calling into the view.
 */
package app.net.service;

import app.client.core.base.presenter.BasePresenter;
import app.common.callback.NoticeView;
import app.data.remote.PushMsgPresenter;
import app.util.CommonUtils;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.PushMsgBean;
import java.util.Map;

public class PushPresenter implements BasePresenter<NoticeView> {
    private PushMsgPresenter model;
    private NoticeView view;

    public PushPresenter(NoticeView view) {
        attachView(view);
        model = new PushMsgPresenter(this);
    }

    @Override
    public void attachView(NoticeView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequests();
    }

    /**
     * Delegates to the model's submitPushSetting, passing the map untouched.
     */
    public void fetchChargedStatus(Map<String, String> map) {
        model.submitPushSetting(map);
    }

    public void onIsChargedResult(ObjModeBean<String> resultBean) {
        if (CommonUtils.isOwnerAlive(view)){
            view.getIsChargedResult(resultBean);
        }
    }

    /**
     * Delegates to loadPushMsg; onNoticeResult carries the matching PushMsgBean payload.
     */
    public void fetchPushSettings(Map<String, String> map){
        model.loadPushMsg(map);
    }

    public void onNoticeResult(ObjModeBean<PushMsgBean> baseBean) {
        if (CommonUtils.isOwnerAlive(view)){
            view.noticeResult(baseBean);
        }
    }

    public void onRequestFailure(int errCode, String errMsg){
        if (CommonUtils.isOwnerAlive(view))
            view.requestFailureWithCode(errCode, errMsg);
    }
}
