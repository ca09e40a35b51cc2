/*
 * City level of a region picker, sitting between a parent and its districts. Every field except
 * districts has a setter. The district list can therefore come only from parsing, while the ids,
 * the name and the selection can also be set in code.
 */
package com.melvenia.guokuai.bean;

import java.util.List;

public class CityBean {
    /**
     * Parent id, linking the city to the entry above it. cid is the city's own id.
     */
    private String pid ;
    private String cid ;
    private String cname ;
    private List<DistrictBean> districts ;
    private boolean isSelected ;

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public List<DistrictBean> getDistricts() {
        return districts;
    }

    public String getPid() {
        return pid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
