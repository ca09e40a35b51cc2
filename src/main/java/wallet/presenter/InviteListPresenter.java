/*
 * Requests the invite list through an InviteListModel for an InviteListView and relays either the
 * result, a BaseResultBean of MerchantBean inside an ObjModeBean, or a failure back to it. Each
 * relay is gated by CommonUtils.isOwnerAlive. Construction attaches the view and creates the model
 * with this presenter, and detach reverses both by nulling the view and cancelling requests.
 */
package wallet.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.util.CommonUtils;

import app.base.presenter.BasePresenter;
import app.wallet.model.InviteListModel;

import wallet.view.InviteListView;

import java.util.Map;

public class InviteListPresenter implements BasePresenter<InviteListView> {
    public InviteListView inviteListView;
    public InviteListModel inviteListModel;

    public InviteListPresenter(InviteListView view) {
        attach(view);
        inviteListModel = new InviteListModel(this);
    }

    @Override
    public void detach() {
        inviteListView = null;
        inviteListModel.cancelRequests();
    }

    @Override
    public void attach(InviteListView view) {
        inviteListView = view;
    }

    /**
     * The parameters pass to the model untouched, and any checking of them is left to the model or
     * the server.
     */
    public void requestInviteList(Map<String, String> params) {
        inviteListModel.requestInviteList(params);
    }

    public void onInviteListResult(ObjModeBean<BaseResultBean<MerchantBean>> objModeBean) {
        if (CommonUtils.isOwnerAlive(inviteListView)) {
            inviteListView.getInviteListResult(objModeBean);
        }
    }

    public void onRequestFailed(int code, String msg) {
        if (CommonUtils.isOwnerAlive(inviteListView)) {
            inviteListView.requestFailureWithCode(code, msg);
        }
    }
}
