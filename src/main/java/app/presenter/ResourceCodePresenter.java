/*
 * Links a ReleaseView to a ResourceModel built through the ResourceCodePresenter constructor, so
 * the model reports into this presenter rather than a fallback. loadResourceWithCode passes the
 * caller's code along. If the request fails, onLoadFailed receives that code instead of the
 * server's; on success the result arrives in onReleaseResult.
 */
package app.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ResourceBean;

import app.client.core.base.presenter.BasePresenter;
import app.model.ResourceModel;
import app.resource.view.ReleaseView;
import app.util.CommonUtils;

import java.util.Map;

public class ResourceCodePresenter implements BasePresenter<ReleaseView> {
    public ReleaseView view;
    public ResourceModel model;

    public ResourceCodePresenter(ReleaseView view) {
        attachView(view);
        this.model = new ResourceModel(this);
    }

    @Override
    public void detachView() {
        // Dropping the view first makes any callback that still arrives fail isOwnerAlive.
        view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(ReleaseView view) {
        this.view = view;
    }

    /**
     * 加载资源
     */
    public void loadResourceWithCode(Map<String, String> map, int code) {
        model.loadResourceWithCode(map, code);
    }

    /**
     * 加载或发布资源成功
     */
    public void onReleaseResult(ObjModeBean<ResourceBean> resourceBean) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.releaseResult(resourceBean);
        }
    }

    /**
     * 加载或发布资源失败
     */
    public void onLoadFailed(int errorCode, String message) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.requestFailureWithCode(errorCode, message);
        }
    }
}
