/*
 * Pairs a house number with its list of merchant contacts. Both are read-only, so they come only
 * from parsed data.
 */
package com.melvenia.guokuai.bean;

import java.util.List;

public class MachineContactBean {
    private String housenum ;
    private List<MerchantContactBean> userContactList ;

    public String getHousenum() {
        return housenum;
    }

    public List<MerchantContactBean> getUserContactList() {
        return userContactList;
    }
}
