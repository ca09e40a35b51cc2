/*
 * Uses the same view type and model class as ResubmitIndexPresenter but sends no index. resubmit
 * passes the map to loadResource, and onResubmit delivers the ResourceBean wrapper to
 * ResubmitView. Callbacks, including onRequestFailure, reach the view only while
 * CommonUtils.isOwnerAlive accepts it, and detachView clears the view and cancels the pending
 * request.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ResourceBean;

import app.api.presenter.ResourcePresenter;
import app.agent.view.ResubmitView;
import app.client.core.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

public class ResubmitPresenter implements BasePresenter<ResubmitView>{

    public ResubmitView view;

    public ResubmitPresenter(ResubmitView resubmitView) {
        super();
        attachView(resubmitView);
        model = new ResourcePresenter(this);
    }

    /** 抽离资源相关请求 */
    public ResourcePresenter model;

    @Override
    public void detachView() {
        this.view = null;
        // After this the view is null, so a result arriving later meets the isOwnerAlive check
        // with no view.
        model.cancelRequest();
    }

    @Override
    public void attachView(ResubmitView attachedView) {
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

    /**
     * 重新提交资源
     * @param params
     */
    public void resubmit(Map<String, String> params) {
        model.loadResource(params);
    }

    /**
     * 处理重新提交的结果
     * @param resourceBeanObjModeBean
     */
    public void onResubmit(ObjModeBean<ResourceBean> resourceBeanObjModeBean) {

        if (CommonUtils.isOwnerAlive(view)){
            view.resubmitResult(resourceBeanObjModeBean);
        }

    }

}
