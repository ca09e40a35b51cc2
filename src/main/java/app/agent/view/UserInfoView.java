/*
 * Receives the user's info as a UserInfoBean in ObjModeBean, with failures through the inherited
 * FailureCallback.
 */
package app.agent.view;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UserInfoBean;

import app.network.api.FailureCallback;

public interface UserInfoView extends FailureCallback {
    void getUserInfoResult(ObjModeBean<UserInfoBean> userInfoBeanObjModeBean);
}
