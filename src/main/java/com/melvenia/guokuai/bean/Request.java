/*
 * Wraps a payload with a signature that is computed once, in the constructor, from the payload's
 * Gson JSON and the token. toString returns the Gson JSON of the whole wrapper.
 */
package com.melvenia.guokuai.bean;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import app.util.CommonUtils;

import java.util.regex.Pattern;

public class Request<T> {
    public T param ;
    public String request_sign ;

    public Request(@NonNull String token, @NonNull T param) {
        this.param = param;
        // sign = hash of (json body + hashed token) after stripping characters
        String requestBody = new Gson().toJson(this.param) ;
        requestBody = requestBody + CommonUtils.md5(token) ;
        this.request_sign = CommonUtils.md5(Pattern.compile("").matcher(requestBody)
                .replaceAll("").replace("", ""));
    }

    public T getParam() {
        return param;
    }

    public String getRequest_sign() {
        return request_sign;
    }

    /**
     * Does not recompute request_sign.
     */
    public void setParam(T param) {
        this.param = param;
    }

    public void setRequest_sign(String request_sign) {
        this.request_sign = request_sign;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
