/*
 * Fetches the set-top list through SetTopModel and gives its BaseResultBean of SetTopBean to
 * SetTopView.mySetTopResult. fetchSetTop calls loadSetTop with the map. onSetTop and
 * onRequestFailure forward only while CommonUtils.isOwnerAlive accepts the view, and detachView
 * clears the view before cancelling the request.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SetTopBean;

import app.client.core.account.model.SetTopModel;
import app.agent.view.SetTopView;
import app.client.core.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

/**
 *
 * 置顶presenter
 */

public class SetTopPresenter implements BasePresenter<SetTopView> {

    public SetTopView view;

    public SetTopPresenter(SetTopView setTopView) {
        super();
        attachView(setTopView);
        // Built after attachView, so the view field is already set when the model receives this
        // presenter.
        model = new SetTopModel(this);
    }

    /** 抽离请求方法 */
    public SetTopModel model;

    @Override
    public void detachView() {
        this.view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(SetTopView attachedView) {
        view = attachedView;
    }

    /**
     * 请求置顶列表bean
     * @param params
     */
    public void fetchSetTop(Map<String, String> params) {
        model.loadSetTop(params);
    }

    /**
     * 更新置顶列表bean
     * @param setTopBeanObjModeBean
     */
    public void onSetTop(ObjModeBean<BaseResultBean<SetTopBean>> setTopBeanObjModeBean) {

        if (CommonUtils.isOwnerAlive(view)){
            view.mySetTopResult(setTopBeanObjModeBean);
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
