/*
 * Brand node of a brand→model picker. children holds the ModelBean entries whose brandId refers
 * back to this brand. Every field has a setter, so brands can be assembled in code as well as
 * parsed.
 */
package com.melvenia.guokuai.bean;

import java.util.List;

/**
 * 品牌，children 为其下的型号
 */
public class BrandBean {
    private String id ;
    private String name ;
    private List<ModelBean> children ;
    /**
     * Selection state lives on the bean itself, so the list's own objects carry which brand is
     * chosen.
     */
    private boolean isSelected ;

    public List<ModelBean> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChildren(List<ModelBean> children) {
        this.children = children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
