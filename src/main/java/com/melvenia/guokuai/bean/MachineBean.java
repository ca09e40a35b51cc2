/*
 * Appliance quote record. It carries ids along the kind→category→series→product→colour chain,
 * their display names, price text, stock and listing flags, seller contact details and timestamps.
 * It implements Parcelable to travel between screens. writeToParcel and the Parcel constructor
 * move all 23 strings in the same order, so adding, removing or reordering a field in only one of
 * them shifts every later value into the wrong field. Setters exist only for the three display
 * names, colour, volume and the listing flag, so the ids stay as received while labels and listing
 * state can change.
 */
package com.melvenia.guokuai.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家电报价
 */
public class MachineBean implements Parcelable {
    /**
     * Empty constructor alongside the Parcel one, so an instance can exist before any field is
     * known.
     */
    public MachineBean() {
    }

    private String id ;
    private String userId ;
    /**
     * Shares its name with KindBean.kindId, the top level of the picker tree.
     */
    private String kindId ;
    /**
     * Shares its name with MachineBrandBean.categoryId. categoryName is the matching label and can
     * be reset through its setter.
     */
    private String categoryId ;
    private String categoryName ;
    /**
     * Shares its name with MachineSeriesBean.seriesId, the level below category.
     */
    private String seriesId ;
    private String seriesName ;
    /**
     * Shares its name with MachineModelBean.prodId. proName is its label.
     */
    private String prodId ;
    private String proName ;
    /**
     * Shares its name with MachineColorBean.vcolorId. volume and color describe that variant here
     * too.
     */
    private String vcolorId ;
    private String volume ;
    private String color ;
    private String priceStr ;//报价，原样显示
    private String num ;//"1" 有货
    private String des ;
    /**
     * setEnabled accepts any string, and the shown code does not check it against "1" or "0".
     */
    private String enabled ;//"1" 上架，"0" 下架
    private String housenum ;
    private String company ;
    private String mobileno ;
    private String residence ;
    private String keyword ;
    private String createTime ;
    private String updateTime ;

    /**
     * Android locates this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<MachineBean> CREATOR = new Creator<MachineBean>() {
        @Override
        public MachineBean createFromParcel(Parcel in) {
            return new MachineBean(in);
        }

        @Override
        public MachineBean[] newArray(int size) {
            return new MachineBean[size];
        }
    };

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getColor() {
        return color;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDes() {
        return des;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getHousenum() {
        return housenum;
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getKindId() {
        return kindId;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getNum() {
        return num;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public String getProName() {
        return proName;
    }

    public String getProdId() {
        return prodId;
    }

    public String getResidence() {
        return residence;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVcolorId() {
        return vcolorId;
    }

    public String getVolume() {
        return volume;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    @Override
    public int describeContents() {
        // Zero, because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract. The first string written is id, so writing userId ahead
        // of it would make the reader store the user id as id.
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.kindId);
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.prodId);
        dest.writeString(this.proName);
        dest.writeString(this.vcolorId);
        dest.writeString(this.volume);
        dest.writeString(this.color);
        dest.writeString(this.priceStr);
        dest.writeString(this.num);
        dest.writeString(this.des);
        dest.writeString(this.enabled);
        dest.writeString(this.housenum);
        dest.writeString(this.company);
        dest.writeString(this.mobileno);
        dest.writeString(this.residence);
        dest.writeString(this.keyword);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
    }

    /**
     * Mirrors writeToParcel field for field. Each readString consumes the next string, so one
     * skipped read shifts every remaining value by one place.
     */
    public MachineBean(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.kindId = in.readString();
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.seriesId = in.readString();
        this.seriesName = in.readString();
        this.prodId = in.readString();
        this.proName = in.readString();
        this.vcolorId = in.readString();
        this.volume = in.readString();
        this.color = in.readString();
        this.priceStr = in.readString();
        this.num = in.readString();
        this.des = in.readString();
        this.enabled = in.readString();
        this.housenum = in.readString();
        this.company = in.readString();
        this.mobileno = in.readString();
        this.residence = in.readString();
        this.keyword = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
    }
}
