/*
 * Read-only holder for a system parameter: an icon, a description and a list of icon image
 * strings, with getters and no setters.
 */
package com.melvenia.guokuai.bean;

import java.util.List;

/**
 * 系统参数（selectParamByCode）
 */
public class SysParamBean {
    private String icon ;
    private String des ;
    private List<String> iconImages ;

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getIconImages() {
        return iconImages;
    }
}
