/*
 * Carries one code string, exposed only through a getter; nothing here sets it.
 */
package com.melvenia.guokuai.bean;

public class WxLoginEvent {
    private String code ;

    public String getCode() {
        return code;
    }
}
