/*
 * Holds only the envelope fields. Nothing here checks code, so each caller decides success from
 * the text of getCode() before using getData().
 */
package com.melvenia.guokuai.bean;

/**
 * 接口返回的外层：{"code","msg","data"}，code 为 "0" 或 "200" 时成功
 */
public class ObjModeBean<T> {
    private String code ;
    private String msg ;
    private T data ;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
