package com.melvenia.guokuai.bean;

public class AgentIncomeBean {
    private String createTime ;//毫秒
    private String des ;
    private String profit ;//分
    private String dcompany ;
    private String dmobileno ;

    public String getCreateTime() {
        return createTime;
    }

    public String getDcompany() {
        return dcompany;
    }

    public String getDes() {
        return des;
    }

    public String getDmobileno() {
        return dmobileno;
    }

    public String getProfit() {
        return profit;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDcompany(String dcompany) {
        this.dcompany = dcompany;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDmobileno(String dmobileno) {
        this.dmobileno = dmobileno;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
