/*
 * Sends a feedback submission through a StringNotifyPresenter and returns its string result to the
 * feedback view. submitFeedback passes the map to loadNotify. onFeedback and onRequestFailure
 * forward to the view only while CommonUtils.isOwnerAlive accepts it, and detachView clears the
 * view and cancels the pending request.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.api.presenter.StringNotifyPresenter;
import app.agent.view.FeedbackView;
import app.client.core.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

/**
 *
 *意见反馈的Presenter
 */

public class FeedbackPresenter implements BasePresenter<FeedbackView> {

    public FeedbackView view;

    public FeedbackPresenter(FeedbackView feedbackView) {
        super();
        attachView(feedbackView);
        // The model field is declared below the constructor, but it has no initializer, so that
        // order has no effect and this assignment is its only value.
        model = new StringNotifyPresenter(this);
    }

    /** 抽离请求结果 */
    public StringNotifyPresenter model;

    @Override
    public void detachView() {
        this.view = null;
        model.cancelRequest();
    }
    /**
     * 提交反馈意见
     * @param params
     */
    public void submitFeedback(Map<String, String> params) {
        model.loadNotify(params);
    }

    /**
     * 更新提意见反馈的结果
     * @param statusBeanObjModeBean
     */
    public void onFeedback(ObjModeBean<String> statusBeanObjModeBean) {

        if (CommonUtils.isOwnerAlive(view)){
            view.addFeedbackResult(statusBeanObjModeBean);
        }

    }

    @Override
    public void attachView(FeedbackView attachedView) {
        view = attachedView;
    }

    /**
     * 通信错误统一处理
     * @param type
     * @param msg
     */
    public void onRequestFailure(int type, String msg) {

        if (CommonUtils.isOwnerAlive(view)){
            view.requestFailureWithCode(type,msg);
        }

    }

}
