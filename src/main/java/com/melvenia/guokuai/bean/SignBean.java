/*
 * Read-only login or registration result holding the user id and token.
 */
package com.melvenia.guokuai.bean;

/**
 * 登录 / 注册结果
 */
public class SignBean {
    private String userId ;
    private String token ;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
