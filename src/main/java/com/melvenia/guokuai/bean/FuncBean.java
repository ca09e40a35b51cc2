/*
 * Exposes only an image address for each carousel entry. No other ad data is kept.
 */
package com.melvenia.guokuai.bean;

/**
 * 首页轮播广告
 */
public class FuncBean {
    private String icon ;//图片地址

    public String getIcon() {
        return icon;
    }
}
