/*
 * Holds one popular search keyword as received, read-only.
 */
package com.melvenia.guokuai.bean;

public class HotKeywordBean {
    private String keyword ;

    public String getKeyword() {
        return keyword;
    }
}
