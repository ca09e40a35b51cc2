/*
 * Holds one agent income record with only getters, so its values can be set only by
 * reflection-based parsing. Every value is a string, so callers must parse createTime and profit
 * before converting them for display.
 */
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
}
