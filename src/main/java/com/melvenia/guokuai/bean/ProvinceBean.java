/*
 * Holds a province's name and pid, its list of CityBean entries and a selection flag. The
 * accessors return or assign the fields directly without copying the list.
 */
package com.melvenia.guokuai.bean;

import java.util.List;

public class ProvinceBean {
    public String pname ;
    public String pid ;
    public List<CityBean> cities ;
    /**
     * Defaults to false, so a new province starts unselected.
     */
    public boolean isSelected ;

    public List<CityBean> getCities() {
        return cities;
    }

    public String getPid() {
        return pid;
    }

    public String getPname() {
        return pname;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCities(List<CityBean> cities) {
        this.cities = cities;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
