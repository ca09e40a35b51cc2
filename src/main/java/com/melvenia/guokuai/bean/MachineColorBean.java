/*
 * Colour variant leaf of the appliance picker, with volume, colour and price text. Only the
 * selection flag can be changed. vcolorId shares its name with MachineBean.vcolorId, and price is
 * not converted.
 */
package com.melvenia.guokuai.bean;

public class MachineColorBean {
    private String vcolorId ;
    private String volume ;
    private String color ;
    private String price ;//shown as is
    private boolean isSelected ;

    public String getColor() {
        return color;
    }

    public String getPrice() {
        return price;
    }

    public String getVcolorId() {
        return vcolorId;
    }

    public String getVolume() {
        return volume;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
