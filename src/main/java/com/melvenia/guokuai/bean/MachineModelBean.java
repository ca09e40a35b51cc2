/*
 * Product level of the appliance picker, holding prodId, proName and the colour variants beneath
 * it. Apart from the selection flag, every value is read-only and comes from parsing.
 */
package com.melvenia.guokuai.bean;

import java.util.List;

public class MachineModelBean {
    private String prodId ;
    private String proName ;
    private List<MachineColorBean> vcolorList ;
    private boolean isSelected ;

    public String getProName() {
        return proName;
    }

    public String getProdId() {
        return prodId;
    }

    public List<MachineColorBean> getVcolorList() {
        return vcolorList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
