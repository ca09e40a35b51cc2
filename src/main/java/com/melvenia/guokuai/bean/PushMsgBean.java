/*
 * Push message or notice detail with id, type, title, content, icon and url. Every field has a
 * setter, so a message can be assembled field by field in code, not only parsed. type is a plain
 * string and is not checked against any set of values.
 */
package com.melvenia.guokuai.bean;

/**
 * 推送消息 / 系统通知详情
 */
public class PushMsgBean {
    private String id ;
    private String type ;
    private String title ;
    private String content ;
    private String icon ;
    private String url ;

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
