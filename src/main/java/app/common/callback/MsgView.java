/*
 * Callback through which MsgPresenter forwards message-list, delete, refresh, report and
 * merchant-contact results to a screen, along with failures reported through the inherited
 * FailureCallback method.
 */
package app.common.callback;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ResourceBean;

import app.network.api.FailureCallback;

public interface MsgView extends FailureCallback {
    /**
     * The position arrives with the result so the screen can tell which list item a delete or
     * refresh concerns.
     */
    void deleteMsgResult(ObjModeBean<String> objModeBean, int position);

    void getMerchantContactResult(ObjModeBean<MerchantBean> objModeBean);

    void getMsgListResult(ObjModeBean<BaseResultBean<ResourceBean>> objModeBean);

    void refreshMsgResult(ObjModeBean<String> objModeBean, int position);

    void reportMsgResult(ObjModeBean<String> objModeBean);
}
