/*
 * Top of the appliance category tree: one kind with its brand list below it and a mutable
 * selection flag.
 */
package com.melvenia.guokuai.bean;

import java.util.List;

/**
 * 家电类型 → 品牌 → 系列 → 型号 → 颜色
 */
public class KindBean {
    private String kindId ;
    private String kindName ;
    private List<MachineBrandBean> prodCategoryList ;
    private boolean isSelected ;

    public String getKindId() {
        return kindId;
    }

    public String getKindName() {
        return kindName;
    }

    public List<MachineBrandBean> getProdCategoryList() {
        return prodCategoryList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The getter returns this same list, which stays null until it is set or filled in.
     */
    public void setProdCategoryList(List<MachineBrandBean> prodCategoryList) {
        this.prodCategoryList = prodCategoryList;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
