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

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
