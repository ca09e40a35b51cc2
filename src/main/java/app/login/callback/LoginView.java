/*
 * Receives a string auth-code result and a SignBean login result; failure reporting comes from
 * FailureCallback.
 */
package app.login.callback;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SignBean;

import app.network.api.FailureCallback;

public interface LoginView extends FailureCallback{

    void getAuthCodeResult(ObjModeBean<String> objectBean);
    void loginResult(ObjModeBean<SignBean> objectBean);


}
