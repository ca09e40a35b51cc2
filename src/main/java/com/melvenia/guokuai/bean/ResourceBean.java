/*
 * Holds one resource record (poster fields, text content, counts, price and category fields,
 * status values and flags) plus a list of ImgBean attachments, and passes it between Android
 * components as a Parcelable. The only constructor reads from a Parcel, and writeToParcel writes
 * the same fields in the same order, with the attachments sent as a typed list through
 * ImgBean.CREATOR. Equality is decided by id alone, so two records with different content but the
 * same id count as equal. All other members are plain accessors over the public fields.
 */
package com.melvenia.guokuai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;

import java.util.List;

/**
 * 资源信息
 */
public class ResourceBean implements Parcelable {
    /**
     * id is the only input to equals, so it decides matches in List.contains, indexOf and remove
     * on lists of these beans.
     */
    public String id ;
    public String userseq ;
    public String head ;
    public String nickname ;
    public String residence ;
    public String content ;
    /**
     * browsecount, price, num and similar values are strings that nothing here parses, so a value
     * such as "1.50" is kept exactly as written.
     */
    public String browsecount ;
    public String createtime ;
    /**
     * This is the only non-string field. Each element is parceled through ImgBean's own
     * writeToParcel and rebuilt through its CREATOR.
     */
    public List<ImgBean> attachments ;
    public String lastPublishTag ;
    public String ord ;
    public String reason ;
    public String categoryId ;
    public String productId;
    public String volumeId;
    public String price;
    public String num;
    public String company;
    public String categoryName;
    public String proName;
    public String val;
    public String mobileno;
    public String btype;
    public String status;
    public String updatetime;
    public String ftype;
    public String isCollect;
    public String hasTop;
    public String isSecured;
    public String isAgent;

    /**
     * This is the only constructor, so there is no no-argument constructor. Reads happen by
     * position and must mirror writeToParcel line for line.
     */
    public ResourceBean(Parcel in) {
        this.id = in.readString();
        this.userseq = in.readString();
        this.head = in.readString();
        this.nickname = in.readString();
        this.residence = in.readString();
        this.content = in.readString();
        this.browsecount = in.readString();
        this.createtime = in.readString();
        // Rebuilds the attachments as a new list through ImgBean.CREATOR. It is the ninth read,
        // matching the place of writeTypedList in writeToParcel.
        this.attachments = in.createTypedArrayList(ImgBean.CREATOR);
        this.lastPublishTag = in.readString();
        this.ord = in.readString();
        this.reason = in.readString();
        this.categoryId = in.readString();
        this.productId = in.readString();
        this.volumeId = in.readString();
        this.price = in.readString();
        this.num = in.readString();
        this.company = in.readString();
        this.categoryName = in.readString();
        this.proName = in.readString();
        this.val = in.readString();
        this.mobileno = in.readString();
        this.btype = in.readString();
        this.status = in.readString();
        this.updatetime = in.readString();
        this.ftype = in.readString();
        this.isCollect = in.readString();
        this.hasTop = in.readString();
        this.isSecured = in.readString();
        // This is the last read. A new field must be appended here and at the end of writeToParcel
        // together, or every later value lands in the wrong field.
        this.isAgent = in.readString();
    }

    /**
     * Only id matters: both ids pass through CommonUtils.safeTrim before String.equals, and every
     * other field is ignored. A null argument or one that is not a ResourceBean fails the
     * instanceof test and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ResourceBean){
            ResourceBean bean = (ResourceBean) obj ;
            // For example, two beans whose ids are both "42" are equal even when their content,
            // price and status differ.
            if (CommonUtils.safeTrim(this.id).equals(CommonUtils.safeTrim(bean.getId()))){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored list itself, so edits made by a caller change this bean.
     */
    public List<ImgBean> getAttachments() {
        return attachments;
    }

    /**
     * The accessors from here on only read or assign the matching public field, with no checks or
     * copies.
     */
    public String getBrowsecount() {
        return browsecount;
    }

    public String getBtype() {
        return btype;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCompany() {
        return company;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFtype() {
        return ftype;
    }

    public String getHasTop() {
        return hasTop;
    }

    public String getHead() {
        return head;
    }

    public String getId() {
        return id;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getIsSecured() {
        return isSecured;
    }

    public String getLastPublishTag() {
        return lastPublishTag;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNum() {
        return num;
    }

    public String getOrd() {
        return ord;
    }

    public String getPrice() {
        return price;
    }

    public String getProName() {
        return proName;
    }

    public String getProductId() {
        return productId;
    }

    public String getReason() {
        return reason;
    }

    public String getResidence() {
        return residence;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getUserseq() {
        return userseq;
    }

    public String getVal() {
        return val;
    }

    public String getVolumeId() {
        return volumeId;
    }

    /**
     * Stores the caller's list reference, and writeToParcel later writes this same list.
     */
    public void setAttachments(List<ImgBean> attachments) {
        this.attachments = attachments;
    }

    public void setBrowsecount(String browsecount) {
        this.browsecount = browsecount;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setHasTop(String hasTop) {
        this.hasTop = hasTop;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsSecured(String isSecured) {
        this.isSecured = isSecured;
    }

    public void setLastPublishTag(String lastPublishTag) {
        this.lastPublishTag = lastPublishTag;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUserseq(String userseq) {
        this.userseq = userseq;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    @Override
    public int describeContents() {
        // Returns 0, which marks no special parcel contents for this object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout that the constructor reads back by position,
        // so the two must change together.
        dest.writeString(this.id);
        dest.writeString(this.userseq);
        dest.writeString(this.head);
        dest.writeString(this.nickname);
        dest.writeString(this.residence);
        dest.writeString(this.content);
        dest.writeString(this.browsecount);
        dest.writeString(this.createtime);
        // writeTypedList calls each ImgBean's own writeToParcel, so a change to ImgBean's layout
        // changes this parcel too.
        dest.writeTypedList(this.attachments);
        dest.writeString(this.lastPublishTag);
        dest.writeString(this.ord);
        dest.writeString(this.reason);
        dest.writeString(this.categoryId);
        dest.writeString(this.productId);
        dest.writeString(this.volumeId);
        dest.writeString(this.price);
        dest.writeString(this.num);
        dest.writeString(this.company);
        dest.writeString(this.categoryName);
        dest.writeString(this.proName);
        dest.writeString(this.val);
        dest.writeString(this.mobileno);
        dest.writeString(this.btype);
        dest.writeString(this.status);
        dest.writeString(this.updatetime);
        dest.writeString(this.ftype);
        dest.writeString(this.isCollect);
        dest.writeString(this.hasTop);
        dest.writeString(this.isSecured);
        dest.writeString(this.isAgent);
    }
    /**
     * The Android framework finds this by the exact name CREATOR and uses it to rebuild
     * ResourceBean instances and arrays.
     */
    public static final Creator<ResourceBean> CREATOR = new Creator<ResourceBean>() {
        @Override
        public ResourceBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor.
            return new ResourceBean(in);
        }

        @Override
        public ResourceBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ResourceBean[size];
        }
    };
}
