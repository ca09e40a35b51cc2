/*
 * Runs a request whose result is a plain string through StringResultModel and hands it to
 * TextResultView.onTextResult. fetchStringResult calls loadString with the map. onStringResult and
 * onRequestFailure forward only while CommonUtils.isOwnerAlive accepts the view, and detachView
 * nulls the view and then cancels the request.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.client.core.account.model.StringResultModel;
import app.agent.view.TextResultView;
import app.client.core.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

/**
 *          Comment : 将结果回调到String上
 */

public class StringResultPresenter implements BasePresenter<TextResultView> {

    public TextResultView view;

    public StringResultPresenter(TextResultView textResultView) {
        super();
        attachView(textResultView);
        model = new StringResultModel(this);
    }

    /** 请求结果的抽离对象 */
    public StringResultModel model;

    @Override
    public void detachView() {
        this.view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(TextResultView attachedView) {
        view = attachedView;
    }

    /**
     * 请求字符串结果
     * @param params
     */
    public void fetchStringResult(Map<String, String> params) {
        model.loadString(params);
    }

    /**
     * 字符串结果处理
     * @param merchantUrlBeanObjModeBean
     */
    public void onStringResult(ObjModeBean<String> merchantUrlBeanObjModeBean) {

        // The same isOwnerAlive gate as onRequestFailure, so after detachView neither the result
        // nor an error reaches the view.
        if (CommonUtils.isOwnerAlive(view)){
            view.onTextResult(merchantUrlBeanObjModeBean);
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
