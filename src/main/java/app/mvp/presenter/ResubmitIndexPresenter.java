/*
 * Resubmits one resource, chosen by index, through a ResourcePresenter and hands the resulting
 * ResourceBean wrapper to ResubmitView. resubmitWithIndex calls loadIndexedResource with the map
 * and the index. onResubmit and onRequestFailure forward only while CommonUtils.isOwnerAlive
 * accepts the view, and detachView clears the view before cancelling the request.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ResourceBean;

import app.api.presenter.ResourcePresenter;
import app.agent.view.ResubmitView;
import app.client.core.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

public class ResubmitIndexPresenter implements BasePresenter<ResubmitView>{

    public ResubmitView view;

    public ResubmitIndexPresenter(ResubmitView resubmitView) {
        super();
        attachView(resubmitView);
        model = new ResourcePresenter(this);
    }

    /** 抽离资源 */
    public ResourcePresenter model;

    @Override
    public void detachView() {
        this.view = null;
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
     * 重新提交
     * @param params
     * @param index
     */
    public void resubmitWithIndex(Map<String, String> params, int index) {
        // The index goes only to the model; onResubmit carries no index, so the view receives just
        // the resource result.
        model.loadIndexedResource(params,index);
    }

    /**
     * 重新提交资源结果的对象处理
     * @param resourceBeanObjModeBean
     */
    public void onResubmit(ObjModeBean<ResourceBean> resourceBeanObjModeBean) {

        if (CommonUtils.isOwnerAlive(view)){
            view.resubmitResult(resourceBeanObjModeBean);
        }

    }

}
