/*
 * Event carrying whether the user is now logged in.
 */
package com.melvenia.guokuai.bean;

public class LoginEvent {
    private boolean isLogin ;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
