/*
 * Passes invite-image requests from an InviteImgView to an InviteImgModel and sends the String
 * result or a failure back to the view when CommonUtils.isOwnerAlive accepts it. The view is
 * attached before the model is built with this presenter, and detach drops the view and then
 * cancels the model's requests.
 */
package wallet.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.util.CommonUtils;

import app.base.presenter.BasePresenter;
import app.wallet.model.InviteImgModel;

import wallet.view.InviteImgView;

import java.util.Map;

public class InviteImgPresenter implements BasePresenter<InviteImgView> {
    public InviteImgView inviteImgView;
    public InviteImgModel inviteImgModel;

    public InviteImgPresenter(InviteImgView view) {
        attach(view);
        inviteImgModel = new InviteImgModel(this);
    }

    @Override
    public void detach() {
        inviteImgView = null;
        inviteImgModel.cancelRequests();
    }

    @Override
    public void attach(InviteImgView view) {
        inviteImgView = view;
    }

    public void requestInviteImg(Map<String, String> params) {
        inviteImgModel.requestInviteImg(params);
    }

    public void onInviteImgResult(ObjModeBean<String> objModeBean) {
        if (CommonUtils.isOwnerAlive(inviteImgView)) {
            inviteImgView.getInviteImgResult(objModeBean);
        }
    }

    /**
     * Shared failure path for the model's request, which reports the code and message unchanged.
     */
    public void onRequestFailed(int code, String msg) {
        if (CommonUtils.isOwnerAlive(inviteImgView)) {
            inviteImgView.requestFailureWithCode(code, msg);
        }
    }
}
