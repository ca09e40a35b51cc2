/*
 * Read-only holder of two strings, is_see and quotation_url, exposed through getters with no
 * setters.
 */
package com.melvenia.guokuai.bean;

public class TimestampBean {
    private String is_see ;
    private String quotation_url ;

    public String getIs_see() {
        return is_see;
    }

    public String getQuotation_url() {
        return quotation_url;
    }
}
