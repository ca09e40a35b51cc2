/*
 * Links a ReleaseLimitView to a ReleaseLimitModel for the posting-limit query. The constructor
 * attaches the view before it creates the model, which keeps a reference back to this presenter.
 * loadReleaseLimit delegates to the model, and the model calls onReleaseLimitResult or
 * onLoadFailed when the request ends. detachView clears the view and cancels the pending request.
 */
package app.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ReleaseLimitBean;

import app.client.core.base.presenter.BasePresenter;
import app.model.ReleaseLimitModel;
import app.resource.view.ReleaseLimitView;
import app.util.CommonUtils;

import java.util.Map;

public class ReleaseLimitPresenter implements BasePresenter<ReleaseLimitView> {
    public ReleaseLimitView view;
    public ReleaseLimitModel model;

    public ReleaseLimitPresenter(ReleaseLimitView view) {
        attachView(view);
        this.model = new ReleaseLimitModel(this);
    }

    @Override
    public void detachView() {
        // Cleared before the request is cancelled, so a late response meets a null view at the
        // isOwnerAlive check.
        view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(ReleaseLimitView view) {
        this.view = view;
    }

    public void loadReleaseLimit(Map<String, String> map) {
        model.loadReleaseLimit(map);
    }

    public void onReleaseLimitResult(ObjModeBean<ReleaseLimitBean> bean) {
        // Passed on only while CommonUtils.isOwnerAlive(view) holds.
        if (CommonUtils.isOwnerAlive(view)) {
            view.getReleaseLimitResult(bean);
        }
    }

    /**
     * Failures are forwarded with the model's code and message exactly as received.
     */
    public void onLoadFailed(int code, String message) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.requestFailureWithCode(code, message);
        }
    }
}
