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

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
