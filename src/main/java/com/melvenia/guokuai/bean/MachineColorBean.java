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

    public void setColor(String color) {
        this.color = color;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setVcolorId(String vcolorId) {
        this.vcolorId = vcolorId;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
