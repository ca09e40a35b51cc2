/*
 * Menu entry assembled in code, with every field settable. icon is an int resource id, unlike the
 * string image addresses in other beans, so it is used as a local drawable and never loaded from a
 * url. title, url and urlIndex are plain strings.
 */
package com.melvenia.guokuai.bean;

public class SecondQuoteBean {
    private int icon ;//drawable 资源id
    private String title ;
    private String url ;
    private String urlIndex ;

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlIndex() {
        return urlIndex;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlIndex(String urlIndex) {
        this.urlIndex = urlIndex;
    }
}
