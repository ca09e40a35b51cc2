/*
 * Passes message-screen requests (delete, page, refresh, list, merchant contact) to one
 * MerchantPresenter model and forwards the results to a MsgView. The request methods only
 * delegate, and the on... methods call the view only when CommonUtils.isOwnerAlive(view) allows.
 * The view is attached before the model is built, and detachView clears it before cancelling the
 * model's requests.
 */
package app.net.service;

import app.client.core.base.presenter.BasePresenter;
import app.common.callback.MsgView;
import app.data.remote.MerchantPresenter;
import app.util.CommonUtils;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ResourceBean;
import java.util.Map;

public class MessagePresenter implements BasePresenter<MsgView> {
    private MerchantPresenter model;
    private MsgView view;

    public MessagePresenter(MsgView view) {
        attachView(view);
        model = new MerchantPresenter(this);
    }

    @Override
    public void attachView(MsgView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequests();
    }

    /**
     * num and total pass through untouched; the result methods here receive a single pos instead.
     */
    public void deleteMessage(Map<String, String> map, int num, int total){
        model.loadCodeResult(map, num, total);
    }

    public void onDeleteMessageResult(ObjModeBean<String> resultBean, int pos) {
        if (CommonUtils.isOwnerAlive(view)){
            view.deleteMsgResult(resultBean, pos);
        }
    }

    public void fetchMerchantContact(Map<String, String> map) {
        model.loadMerchant(map);
    }

    public void onMerchantContactResult(ObjModeBean<MerchantBean> resBean) {
        if (CommonUtils.isOwnerAlive(view)){
            view.getMerchantContactResult(resBean);
        }
    }

    public void fetchMessageList(Map<String, String> map){
        model.loadResourceList(map);
    }

    public void onMessageListResult(ObjModeBean<BaseResultBean<ResourceBean>> resultBean){
        if (CommonUtils.isOwnerAlive(view)){
            view.getMsgListResult(resultBean);
        }
    }

    public void onRefreshMsgResult(ObjModeBean<String> resultBean, int pos) {
        if (CommonUtils.isOwnerAlive(view)){
            view.refreshMsgResult(resultBean, pos);
        }
    }

    /**
     * Takes the same arguments as deleteMessage but reaches loadCodeResultAt rather than
     * loadCodeResult.
     */
    public void fetchMessagePage(Map<String, String> map, int num, int total){
        model.loadCodeResultAt(map, num, total);
    }

    /**
     * pos goes to the model with the map, and onRefreshMsgResult likewise receives a pos alongside
     * its result.
     */
    public void refreshMessage(Map<String, String> map, int pos){
        model.loadStringAt(map, pos);
    }

    /**
     * No request method in this class starts a report; this method only forwards a report result
     * to the view.
     */
    public void onReportMsgResult(ObjModeBean<String> resultBean) {
        if (CommonUtils.isOwnerAlive(view)){
            view.reportMsgResult(resultBean);
        }
    }

    /**
     * One shared failure path for all five requests, carrying only a code and message.
     */
    public void onRequestFailure(int errCode, String errMsg){
        if (CommonUtils.isOwnerAlive(view))
            view.requestFailureWithCode(errCode, errMsg);
    }
}
