/*
 * One capacity option with an id, a display value and a selection flag. All of them are mutable,
 * so option lists can be built or toggled in place.
 */
package com.melvenia.guokuai.bean;

public class CapacityBean {
    private String id ;
    private String val ;
    private boolean isSelected ;

    public String getId() {
        return id;
    }

    public String getVal() {
        return val;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
