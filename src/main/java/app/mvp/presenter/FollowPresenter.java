/*
 * Sends follow and unfollow requests for list items through one IndexedStringPresenter, carrying
 * each item's index with the request. sendFollow goes to loadIndexedStatus and sendCancelFollow
 * goes to loadIndexedString. onFollow and onCancelFollow take a result plus an index and pass both
 * to the view, so it can update the matching item. Every callback is skipped unless
 * CommonUtils.isOwnerAlive accepts the current view.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.api.presenter.IndexedStringPresenter;
import app.agent.view.FollowView;
import app.client.core.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

/**收藏与取消收藏
 */

public class FollowPresenter implements BasePresenter<FollowView>{

    public FollowView view;

    public FollowPresenter(FollowView followView) {
        super();
        attachView(followView);
        model = new IndexedStringPresenter(this);
    }

    /** 抽离带下标的请求结果 */
    public IndexedStringPresenter model;

    /**
     * 解绑view
     */
    @Override
    public void detachView() {
        this.view = null;
        // The request is cancelled after the view is cleared, so a late follow or unfollow result
        // meets the check with a null view.
        model.cancelRequest();
    }

    @Override
    public void attachView(FollowView attachedView) {
        view = attachedView;
    }

    /**
     * 取消收藏
     * @param params
     * @param idx
     */
    public void sendCancelFollow(Map<String, String> params, int idx) {
        // The index is not used here; it is handed to the model together with the parameter map.
        model.loadIndexedString(params,idx);
    }

    /**
     * 更新取消收藏的结果
     * @param statusBeanObjModeBean
     * @param idx
     */
    public void onCancelFollow(ObjModeBean<String> statusBeanObjModeBean, int idx) {

        if (CommonUtils.isOwnerAlive(view)){
            view.cancelFollowResult(statusBeanObjModeBean,idx);
        }

    }

    /**
     * 收藏
     * @param map
     * @param index
     */
    public void sendFollow(Map<String, String> map, int index) {
        model.loadIndexedStatus(map,index);
    }

    /**
     * 收藏结果处理
     * @param statusBeanObjModeBean
     * @param index
     */
    public void onFollow(ObjModeBean<String> statusBeanObjModeBean, int index) {

        if (CommonUtils.isOwnerAlive(view)){
            view.followResult(statusBeanObjModeBean,index);
        }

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
