/*
 * Links a ReleaseView to a ResourceModel through the ResourcePresenter constructor, which stores
 * this presenter as the model's fallbackPresenter. The model's callbacks therefore reach it only
 * because the other presenter slot stays null. loadResource uses the variant that keeps the
 * server's error code. Results and failures reach the view only while it is alive.
 */
package app.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ResourceBean;

import app.client.core.base.presenter.BasePresenter;
import app.model.ResourceModel;
import app.resource.view.ReleaseView;
import app.util.CommonUtils;

import java.util.Map;

public class ResourcePresenter implements BasePresenter<ReleaseView> {
    public ReleaseView view;
    public ResourceModel model;

    public ResourcePresenter(ReleaseView view) {
        attachView(view);
        // Passing this selects the ResourceModel constructor that fills fallbackPresenter.
        this.model = new ResourceModel(this);
    }

    @Override
    public void detachView() {
        // Cleared before cancelling, so a late response meets a null view at the isOwnerAlive
        // check.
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
    public void loadResource(Map<String, String> map) {
        model.loadResource(map);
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
