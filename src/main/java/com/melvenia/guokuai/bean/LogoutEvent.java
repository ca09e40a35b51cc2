/*
 * Event carrying a logout flag, which stays false until it is set.
 */
package com.melvenia.guokuai.bean;

public class LogoutEvent {
    private boolean isLogout ;

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }
}
