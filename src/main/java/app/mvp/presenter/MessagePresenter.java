/*
 * Drives a message page through one MerchantPresenter from app.data.remote, which is not the
 * app.api.presenter class of the same name. The page lists messages, deletes, refreshes or reports
 * one message, and looks up a merchant's contact. Each request method forwards its map, and for
 * some an int type and an index, to a different model method. Each on method hands its result to
 * the view only while CommonUtils.isOwnerAlive accepts mView. detachView clears mView before
 * cancelling all requests through cancelRequests.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ResourceBean;

import app.client.core.base.presenter.BasePresenter;
import app.data.remote.MerchantPresenter;
import app.common.callback.MsgView;
import app.util.CommonUtils;

import java.util.Map;

/**信息页面的presenter
 */

public class MessagePresenter implements BasePresenter<MsgView> {

    /**
     * Named mView here, where the other presenters use view; attachView sets it and detachView
     * nulls it.
     */
    public MsgView mView;

    public MessagePresenter(MsgView msgView) {
        super();
        attachView(msgView);
        model = new MerchantPresenter(this);
    }

    /** 抽离请求结果 */
    public MerchantPresenter model;

    @Override
    public void detachView() {
        this.mView = null;
        model.cancelRequests();
    }

    @Override
    public void attachView(MsgView attachedView) {
        mView = attachedView;
    }

    /**
     * 删除一条消息
     * @param params
     * @param type
     * @param idx
     */
    public void deleteMsg(Map<String, String> params, int type, int idx) {
        // Both type and idx go to the model, but onDeleteMsg takes only one int, named status, and
        // passes it to the view unchanged.
        model.loadCodeResult(params,type,idx);
    }

    /**
     * 更新一条信息删除的结果
     * @param statusBeanObjModeBean
     * @param status
     */
    public void onDeleteMsg(ObjModeBean<String> statusBeanObjModeBean, int status) {

        if (CommonUtils.isOwnerAlive(mView)){
            mView.deleteMsgResult(statusBeanObjModeBean,status);
        }

    }

    /**
     * 获取某一条信息的商家联系方式
     * @param params
     */
    public void getMerchantContact(Map<String, String> params) {
        // onMerchantContact is the matching entry point; it takes a wrapper around a single
        // MerchantBean.
        model.loadMerchant(params);
    }

    /**
     * 更新商家联系方式的结果
     * @param merchantBeanObjModeBean
     */
    public void onMerchantContact(ObjModeBean<MerchantBean> merchantBeanObjModeBean) {

        if (CommonUtils.isOwnerAlive(mView)){
            mView.getMerchantContactResult(merchantBeanObjModeBean);
        }

    }

    /**
     * 更新信息列表data的处理
     * @param resourceBeanObjModeBean
     */
    public void onMsgList(ObjModeBean<BaseResultBean<ResourceBean>> resourceBeanObjModeBean) {
        if (CommonUtils.isOwnerAlive(mView)){
            mView.getMsgListResult(resourceBeanObjModeBean);
        }
    }

    /**
     * 请求信息列表
     * @param params
     */
    public void fetchMsgList(Map<String, String> params) {
        // onMsgList is the matching entry point; it takes a BaseResultBean of ResourceBean rather
        // than a single bean.
        model.loadResourceDetail(params);
    }

    /**
     * 刷新该条信息的处理
     * @param statusBeanObjModeBean
     * @param type
     */
    public void onRefreshMsg(ObjModeBean<String> statusBeanObjModeBean, int type) {
        if (CommonUtils.isOwnerAlive(mView)){
            mView.refreshMsgResult(statusBeanObjModeBean,type);
        }
    }

    /**
     * 刷新重新发送请求
     * @param params
     * @param type
     * @param idx
     */
    public void refreshMsg(Map<String, String> params, int type, int idx) {
        // Unlike deleteMsg, this calls loadCodeResultAt; onRefreshMsg hands the view a type but no
        // index.
        model.loadCodeResultAt(params,type,idx);
    }

    /**
     * 举报某一条信息
     * @param params
     * @param index
     */
    public void reportMsg(Map<String, String> params, int index) {
        // onReportMsg takes no index, so the view receives only the string result for a report.
        model.loadStringAt(params,index);
    }

    /**
     * 举报信息的处理
     * @param msgStringBeanObjModeBean
     */
    public void onReportMsg(ObjModeBean<String> msgStringBeanObjModeBean) {
        if (CommonUtils.isOwnerAlive(mView)){
            mView.reportMsgResult(msgStringBeanObjModeBean);
        }
    }

    /**
     * 通信错误统一处理
     */
    public void onRequestFailure(int type, String msg) {

        if (CommonUtils.isOwnerAlive(mView)){
            mView.requestFailureWithCode(type,msg);
        }

    }

}
