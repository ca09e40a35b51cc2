/*
 * District leaf of the region picker. did and the selection flag can be set, but dname has no
 * setter, so the name comes only from parsed data.
 */
package com.melvenia.guokuai.bean;

public class DistrictBean {
    private String did ;
    private String dname ;
    private boolean isSelected ;

    public String getDid() {
        return did;
    }

    public String getDname() {
        return dname;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
