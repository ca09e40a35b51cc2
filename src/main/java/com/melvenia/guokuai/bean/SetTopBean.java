/*
 * Pinned order record with only getters, so its values come from parsed data. price and amount are
 * strings in fen and must be parsed and divided by 100 for yuan. For example, amount "500" means
 * 5.00 yuan paid for pinning. startTime and endTime are kept as received strings.
 */
package com.melvenia.guokuai.bean;

/**
 * 置顶订单
 */
public class SetTopBean {
    private String id ;
    private String btype ;
    private String categoryName ;
    private String proName ;
    private String val ;
    private String content ;
    private String num ;
    private String price ;//分
    private String amount ;//置顶费用，分
    private String startTime ;
    private String endTime ;

    public String getAmount() {
        return amount;
    }

    public String getBtype() {
        return btype;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getProName() {
        return proName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getVal() {
        return val;
    }
}
