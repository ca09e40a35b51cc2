/*
 * One income-list entry, read-only once built; even the time and amount stay strings, so callers
 * convert them before formatting.
 */
package com.melvenia.guokuai.bean;

public class IncomeBean {
    private String createTime ;//毫秒
    private String des ;
    private String type ;//1收入，其他支出
    private String amount ;//分
    private String company ;
    private String mobileno ;

    public String getAmount() {
        return amount;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDes() {
        return des;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getType() {
        return type;
    }
}
