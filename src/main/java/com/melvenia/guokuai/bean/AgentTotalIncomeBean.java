/*
 * Holds an agent's total, current-month and previous-month income, each as a string amount in fen.
 * There are only getters, so callers parse the values before doing any arithmetic.
 */
package com.melvenia.guokuai.bean;

public class AgentTotalIncomeBean {
    private String totalMthAmount ;//分
    private String currentMthAmount ;//分
    private String preMthAmount ;//分

    public String getCurrentMthAmount() {
        return currentMthAmount;
    }

    public String getPreMthAmount() {
        return preMthAmount;
    }

    public String getTotalMthAmount() {
        return totalMthAmount;
    }
}
