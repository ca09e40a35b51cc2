/*
 * Requests update information through StringStatusPresenter.loadStatus and passes the string
 * result to UpdateView.updateResult. fetchUpdateInfo only forwards the map. onUpdateInfo and
 * onRequestFailure reach the view only while CommonUtils.isOwnerAlive accepts it, and detachView
 * clears the view before cancelling the request.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.api.presenter.StringStatusPresenter;
import app.agent.view.UpdateView;
import app.client.core.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

/**
 * comment :应用更新
 */
public class UpdateInfoPresenter implements BasePresenter<UpdateView> {

    public UpdateView view;

    public UpdateInfoPresenter(UpdateView updateView) {
        super();
        attachView(updateView);
        model = new StringStatusPresenter(this);
    }

    /** 抽离请求结果 */
    public StringStatusPresenter model;

    @Override
    public void detachView() {
        this.view = null;
        // Runs after the view is nulled, so a reply that still comes in meets the isOwnerAlive
        // check with no view.
        model.cancelRequest();
    }

    @Override
    public void attachView(UpdateView attachedView) {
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
     * 更新更新版本信息结果
     * @param objModeBean
     */
    public void onUpdateInfo(ObjModeBean<String> objModeBean) {

        if (CommonUtils.isOwnerAlive(view)){
            view.updateResult(objModeBean);
        }

    }

    /**
     * 请求更新信息
     * @param params
     */
    public void fetchUpdateInfo(Map<String, String> params) {
        model.loadStatus(params);
    }

}
