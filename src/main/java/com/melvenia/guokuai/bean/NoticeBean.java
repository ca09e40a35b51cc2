/*
 * Notice entry with only getters. kind is a string code, so code that picks a notice type compares
 * text such as "2" and does not compare integers.
 */
package com.melvenia.guokuai.bean;

public class NoticeBean {
    private String id ;
    private String kind ;//1系统通知，2悬赏通知，3小助手，4会员权益
    private String title ;
    private String content ;
    private String createTime ;//原样显示

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }
}
