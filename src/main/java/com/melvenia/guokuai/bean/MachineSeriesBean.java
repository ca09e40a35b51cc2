/*
 * Series level of the appliance picker, holding its id, its name and the products beneath it in
 * prodList. Only the selection flag has a setter.
 */
package com.melvenia.guokuai.bean;

import java.util.List;

public class MachineSeriesBean {
    private String seriesId ;
    private String seriesName ;
    private List<MachineModelBean> prodList ;
    private boolean isSelected ;

    public List<MachineModelBean> getProdList() {
        return prodList;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
