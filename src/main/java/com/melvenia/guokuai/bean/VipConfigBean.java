/*
 * Read-only pair of id and amountStr strings, with getters and no setters.
 */
package com.melvenia.guokuai.bean;

public class VipConfigBean {
    private String id ;
    private String amountStr ;

    public String getAmountStr() {
        return amountStr;
    }

    public String getId() {
        return id;
    }
}
