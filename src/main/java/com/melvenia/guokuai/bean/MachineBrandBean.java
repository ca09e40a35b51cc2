/*
 * Brand level of the appliance picker, named by categoryId and categoryName and held in
 * KindBean.prodCategoryList. Below it sits prodSeriesList, then MachineModelBean, then
 * MachineColorBean. The id, the name and the selection can be set in code. The series list has no
 * setter and comes only from parsing.
 */
package com.melvenia.guokuai.bean;

import java.util.List;

public class MachineBrandBean {
    private String categoryId ;
    private String categoryName ;
    private List<MachineSeriesBean> prodSeriesList ;
    private boolean isSelected ;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<MachineSeriesBean> getProdSeriesList() {
        return prodSeriesList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
