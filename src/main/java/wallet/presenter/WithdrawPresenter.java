/*
 * Drives WeChat binding and withdrawal for a WithdrawView through a WithdrawModel. It forwards
 * each request and relays the model's String results or failure codes to the view when
 * CommonUtils.isOwnerAlive accepts it. detach nulls the view and then cancels the model's pending
 * requests.
 */
package wallet.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;

import app.util.CommonUtils;

import app.base.presenter.BasePresenter;
import app.wallet.model.WithdrawModel;

import wallet.view.WithdrawView;

import java.util.Map;

public class WithdrawPresenter implements BasePresenter<WithdrawView> {
    public WithdrawView withdrawView;
    public WithdrawModel withdrawModel;

    public WithdrawPresenter(WithdrawView view) {
        attach(view);
        withdrawModel = new WithdrawModel(this);
    }

    @Override
    public void detach() {
        withdrawView = null;
        withdrawModel.cancelRequests();
    }

    @Override
    public void attach(WithdrawView view) {
        withdrawView = view;
    }

    public void requestBindWechat(Map<String, String> params){
        withdrawModel.bindWechat(params);
    }

    public void onBindWechatResult(ObjModeBean<String> objModeBean) {
        if (CommonUtils.isOwnerAlive(withdrawView)){
            withdrawView.bindWechatResult(objModeBean);
        }
    }

    /**
     * Binding and withdrawal share this one failure callback.
     */
    public void onRequestFailed(int code, String msg){
        if (CommonUtils.isOwnerAlive(withdrawView)){
            withdrawView.requestFailureWithCode(code, msg);
        }
    }

    /**
     * The type value is handed to WithdrawModel.withdraw unchanged; this class gives it no meaning
     * of its own.
     */
    public void requestWithdraw(Map<String, String> params, int type) {
        withdrawModel.withdraw(params, type);
    }

    public void onWithdrawResult(ObjModeBean<String> objModeBean) {
        if (CommonUtils.isOwnerAlive(withdrawView)){
            withdrawView.withdrawResult(objModeBean);
        }
    }
}
