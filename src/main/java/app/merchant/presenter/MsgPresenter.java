/*
 * Connects a MsgView to a MerchantPresenter object that performs message and merchant-contact
 * requests. Each of the five outgoing methods delegates to a single model load method. The
 * on-result methods forward each reply to the matching MsgView method, but only while
 * CommonUtils.isOwnerAlive accepts the view. detachView drops the view and calls cancelRequests on
 * the model.
 */
package app.merchant.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ResourceBean;

import app.common.callback.MsgView;
import app.data.remote.MerchantPresenter;
import app.util.CommonUtils;
import app.client.core.base.presenter.BasePresenter;

import java.util.Map;

public class MsgPresenter implements BasePresenter<MsgView> {
    public MsgView view;
    /**
     * MerchantPresenter serves as this presenter's model and is constructed with this presenter as
     * its argument.
     */
    public MerchantPresenter model;

    public MsgPresenter(MsgView view) {
        attachView(view);
        model = new MerchantPresenter(this);
    }

    @Override
    public void detachView() {
        view = null;
        // Besides dropping the view, this asks the model to cancel its requests.
        model.cancelRequests();
    }

    @Override
    public void attachView(MsgView view) {
        this.view = view;
    }

    public void onDeleteMsgResult(ObjModeBean<String> bean, int position) {
        // Each result method applies the same isOwnerAlive check before touching the view.
        if (CommonUtils.isOwnerAlive(view)) {
            view.deleteMsgResult(bean, position);
        }
    }
    public void onMerchantContactResult(ObjModeBean<MerchantBean> objModeBean) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.getMerchantContactResult(objModeBean);
        }
    }

    public void onMsgListResult(ObjModeBean<BaseResultBean<ResourceBean>> bean) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.getMsgListResult(bean);
        }
    }

    public void onRefreshMsgResult(ObjModeBean<String> bean, int position) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.refreshMsgResult(bean, position);
        }
    }


    public void onReportMsgResult(ObjModeBean<String> bean) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.reportMsgResult(bean);
        }
    }

    /**
     * Failures go to the requestFailureWithCode method that MsgView inherits from FailureCallback.
     */
    public void onRequestFailure(int position, String errMsg) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.requestFailureWithCode(position, errMsg);
        }
    }

    /**
     * Both id and position are handed to loadCodeResult; onDeleteMsgResult later gives a position
     * to the view along with the result.
     */
    public void deleteMsg(Map<String, String> params, int id, int position) {
        model.loadCodeResult(params, id, position);
    }

    public void getMsgList(Map<String, String> params) {
        model.loadResourceById(params);
    }

    /**
     * requestType is forwarded to loadStringAt; the report reply handled by onReportMsgResult
     * carries no position.
     */
    public void reportMsg(Map<String, String> params, int requestType) {
        model.loadStringAt(params, requestType);
    }

    /**
     * Takes the same id and position arguments as deleteMsg but routes them to loadCodeResultAt
     * instead of loadCodeResult.
     */
    public void refreshMsg(Map<String, String> params,int id,int position) {
        model.loadCodeResultAt(params, id, position);
    }

    public void getMerchantContact(Map<String, String> params) {
        model.loadMerchant(params);
    }
}
