/*
 * Callback for the set-top flow, with results for the set-top details, its payment info and a
 * string-valued check; errors come through FailureCallback.
 */
package app.resource.view;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.PayInfoBean;
import com.melvenia.guokuai.bean.SetTopBean;

import app.network.api.FailureCallback;

public interface SetTopView extends FailureCallback {
    void getSetTopResult(ObjModeBean<SetTopBean> bean);
    void setTopPayResult(ObjModeBean<PayInfoBean> bean);
    void checkSetTopResult(ObjModeBean<String> bean);
}
