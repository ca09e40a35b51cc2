/*
 * Nearby store with contact, address and position details. distance is text and can be the literal
 * "false", so callers check for that value before parsing a number. latitude and longitude are
 * also strings and need parsing before any map or distance use.
 */
package com.melvenia.guokuai.bean;

/**
 * 附近门店
 */
public class StoreInfoBean {
    private String name ;
    private String consignee ;
    private String mobile ;
    private String address ;
    private String distance ;//公里，未知时为 "false"
    private String latitude ;
    private String longitude ;

    public String getAddress() {
        return address;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
