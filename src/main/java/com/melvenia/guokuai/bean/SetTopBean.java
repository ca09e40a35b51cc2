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

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
