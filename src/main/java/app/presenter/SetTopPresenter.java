/*
 * Links a SetTopView to a SetTopModel for the pinning flow: creating the order, fetching payment
 * details and checking payment status. Each load method delegates to the model, and each model
 * result comes back through a matching on-method that reaches the view only while it is alive.
 * Every failure, whichever request it came from, goes through onLoadFailed. detachView clears the
 * view and cancels all three requests.
 */
package app.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.PayInfoBean;
import com.melvenia.guokuai.bean.SetTopBean;

import app.client.core.base.presenter.BasePresenter;
import app.model.SetTopModel;
import app.resource.view.SetTopView;
import app.util.CommonUtils;

import java.util.Map;

public class SetTopPresenter implements BasePresenter<SetTopView> {
    public SetTopView view;
    public SetTopModel model;

    public SetTopPresenter(SetTopView view) {
        attachView(view);
        this.model = new SetTopModel(this);
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequests();
    }

    @Override
    public void attachView(SetTopView view) {
        this.view = view;
    }

    /**
     * code is handed to the model, which reports it through onLoadFailed in place of the server's
     * code if the check fails.
     */
    public void checkSetTop( Map<String, String> map, int code) {
        model.checkSetTop(map, code);
    }

    public void onSetTopChecked(ObjModeBean<String> stringObjModeBean) {
        // Results reach the view only while CommonUtils.isOwnerAlive(view) holds.
        if (CommonUtils.isOwnerAlive(view)) {
            view.checkSetTopResult(stringObjModeBean);
        }
    }

    public void loadSetTop(Map<String,
            String> map) {
        model.loadSetTop(map);
    }

    public void onSetTopLoaded(ObjModeBean<SetTopBean> bean) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.getSetTopResult(bean);
        }
    }

    public void onLoadFailed(int code, String message) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.requestFailureWithCode(code, message);
        }
    }

    public void loadPayInfo(Map<String,
            String> map) {
        model.loadPayInfo(map);
    }

    public void onPayInfoLoaded(ObjModeBean<PayInfoBean> objModeBean) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.setTopPayResult(objModeBean);
        }
    }
}
