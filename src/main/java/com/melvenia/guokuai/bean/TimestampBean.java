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

    public void setIs_see(String is_see) {
        this.is_see = is_see;
    }

    public void setQuotation_url(String quotation_url) {
        this.quotation_url = quotation_url;
    }
}
