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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
