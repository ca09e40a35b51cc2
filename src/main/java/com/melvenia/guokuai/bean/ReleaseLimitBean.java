package com.melvenia.guokuai.bean;

/**
 * Holds three values, cnt, limit and num, as strings. No comparison between them is made here, so
 * any check of cnt against limit needs parsing by the caller.
 */
public class ReleaseLimitBean {
    public String cnt ;
    public String limit ;
    public String num ;

    public String getCnt() {
        return cnt;
    }

    public String getLimit() {
        return limit;
    }

    public String getNum() {
        return num;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
