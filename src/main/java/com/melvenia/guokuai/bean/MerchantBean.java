/*
 * Holds one merchant profile as public string fields plus one list of image strings, and lets it
 * travel between Android components as a Parcelable. Each field can be used directly or through a
 * matching getter and setter, and none of these validate or convert anything. writeToParcel
 * flattens every field in one fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two must stay aligned field for field. Amounts,
 * counts, times and yes/no style flags are all kept as strings exactly as they were set.
 */
package com.melvenia.guokuai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MerchantBean implements Parcelable {
    /**
     * Leaves every field null until it is filled through the public fields or the setters.
     */
    public MerchantBean(){
    }

    /**
     * Every field below except iconImages is a String, and no numeric or date parsing happens in
     * this class, so values keep whatever formatting they were given.
     */
    public String token ;
    public String userId;
    public String username ;
    public String mobileno ;
    public String nickname ;
    public String residence ;
    public String head ;
    public String referee ;
    public String businessphoto ;
    public String weixinNickname ;
    public String company ;
    public String addr ;
    public String pid ;
    public String cid ;
    public String did ;
    /**
     * The totals are strings, not numbers, and no arithmetic or range check is done here, so a
     * value such as "12.50" is parceled and returned unchanged.
     */
    public String totalRecomend ;
    public String totalWithdrawlCommission ;
    public String totalWithdrawl ;
    public String linkedUrl ;
    public String qrcode ;//会员二维码
    /**
     * Start and end times are separate strings, and nothing here checks that the end comes after
     * the start.
     */
    public String mbr1StartTime ;//VIP-1开始
    public String mbr1EndTime ;//VIP-1结束
    /**
     * Flags such as isGold, isDiamond, isCollect, isSecured and isAgent are strings too, so
     * reading one as yes or no takes a string comparison by the caller.
     */
    public String isGold ;
    public String isDiamond ;
    public String mbr2StartTime ;//VIP-2开始
    public String mbr2EndTime ;//VIP-2结束
    public String createtime ;
    public String openid ;
    public String certify ;
    /**
     * This is the only non-string field, so it is parceled with the string-list calls rather than
     * writeString.
     */
    public List<String> iconImages ;
    public String degrade ;
    public String isCollect ;
    public String agentamount ;
    public String securedamount ;
    public String isSecured ;
    public String isAgent ;
    public String id ;
    public String refstatus ;

    /**
     * Android finds this by the exact name CREATOR and uses it to rebuild a MerchantBean from a
     * Parcel and to size arrays of them.
     */
    public static final Creator<MerchantBean> CREATOR = new Creator<MerchantBean>() {
        @Override
        public MerchantBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in writeToParcel's
            // order.
            return new MerchantBean(in);
        }

        @Override
        public MerchantBean[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new MerchantBean[size];
        }
    };

    /**
     * The getters and setters from here on only read or assign the matching public field, with no
     * checks, so a null goes in and comes out unchanged.
     */
    public String getAddr() {
        return addr;
    }

    public String getAgentamount() {
        return agentamount;
    }

    public String getBusinessphoto() {
        return businessphoto;
    }

    public String getCertify() {
        return certify;
    }

    public String getCid() {
        return cid;
    }

    public String getCompany() {
        return company;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDegrade() {
        return degrade;
    }

    public String getDid() {
        return did;
    }

    public String getHead() {
        return head;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this bean.
     */
    public List<String> getIconImages() {
        return iconImages;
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

    public String getIsDiamond() {
        return isDiamond;
    }

    public String getIsGold() {
        return isGold;
    }

    public String getIsSecured() {
        return isSecured;
    }

    public String getLinkedUrl() {
        return linkedUrl;
    }

    public String getMbr1EndTime() {
        return mbr1EndTime;
    }

    public String getMbr1StartTime() {
        return mbr1StartTime;
    }

    public String getMbr2EndTime() {
        return mbr2EndTime;
    }

    public String getMbr2StartTime() {
        return mbr2StartTime;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPid() {
        return pid;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getReferee() {
        return referee;
    }

    public String getRefstatus() {
        return refstatus;
    }

    public String getResidence() {
        return residence;
    }

    public String getSecuredamount() {
        return securedamount;
    }

    public String getToken() {
        return token;
    }

    public String getTotalRecomend() {
        return totalRecomend;
    }

    public String getTotalWithdrawl() {
        return totalWithdrawl;
    }

    public String getTotalWithdrawlCommission() {
        return totalWithdrawlCommission;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getWeixinNickname() {
        return weixinNickname;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAgentamount(String agentamount) {
        this.agentamount = agentamount;
    }

    public void setBusinessphoto(String businessphoto) {
        this.businessphoto = businessphoto;
    }

    public void setCertify(String certify) {
        this.certify = certify;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDegrade(String degrade) {
        this.degrade = degrade;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setHead(String head) {
        this.head = head;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show up
     * here and in any later writeToParcel.
     */
    public void setIconImages(List<String> iconImages) {
        this.iconImages = iconImages;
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

    public void setIsDiamond(String isDiamond) {
        this.isDiamond = isDiamond;
    }

    public void setIsGold(String isGold) {
        this.isGold = isGold;
    }

    public void setIsSecured(String isSecured) {
        this.isSecured = isSecured;
    }

    public void setLinkedUrl(String linkedUrl) {
        this.linkedUrl = linkedUrl;
    }

    public void setMbr1EndTime(String mbr1EndTime) {
        this.mbr1EndTime = mbr1EndTime;
    }

    public void setMbr1StartTime(String mbr1StartTime) {
        this.mbr1StartTime = mbr1StartTime;
    }

    public void setMbr2EndTime(String mbr2EndTime) {
        this.mbr2EndTime = mbr2EndTime;
    }

    public void setMbr2StartTime(String mbr2StartTime) {
        this.mbr2StartTime = mbr2StartTime;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public void setRefstatus(String refstatus) {
        this.refstatus = refstatus;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public void setSecuredamount(String securedamount) {
        this.securedamount = securedamount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalRecomend(String totalRecomend) {
        this.totalRecomend = totalRecomend;
    }

    public void setTotalWithdrawl(String totalWithdrawl) {
        this.totalWithdrawl = totalWithdrawl;
    }

    public void setTotalWithdrawlCommission(String totalWithdrawlCommission) {
        this.totalWithdrawlCommission = totalWithdrawlCommission;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeixinNickname(String weixinNickname) {
        this.weixinNickname = weixinNickname;
    }

    @Override
    public int describeContents() {
        // Returns 0, which means the parceled data holds no file descriptors; only strings are
        // written here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout. The constructor reads by position, so adding,
        // removing or moving a line here without the same change there shifts every later value
        // onto the wrong field.
        dest.writeString(this.token);
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.mobileno);
        dest.writeString(this.nickname);
        dest.writeString(this.residence);
        dest.writeString(this.head);
        dest.writeString(this.referee);
        dest.writeString(this.businessphoto);
        dest.writeString(this.weixinNickname);
        dest.writeString(this.company);
        dest.writeString(this.addr);
        dest.writeString(this.pid);
        dest.writeString(this.cid);
        dest.writeString(this.did);
        dest.writeString(this.totalRecomend);
        dest.writeString(this.totalWithdrawlCommission);
        dest.writeString(this.totalWithdrawl);
        dest.writeString(this.linkedUrl);
        dest.writeString(this.qrcode);
        dest.writeString(this.mbr1StartTime);
        dest.writeString(this.mbr1EndTime);
        dest.writeString(this.isGold);
        dest.writeString(this.isDiamond);
        dest.writeString(this.mbr2StartTime);
        dest.writeString(this.mbr2EndTime);
        dest.writeString(this.createtime);
        dest.writeString(this.openid);
        dest.writeString(this.certify);
        // This must stay between certify and degrade so that it lines up with the
        // createStringArrayList read in the constructor.
        dest.writeStringList(this.iconImages);
        dest.writeString(this.degrade);
        dest.writeString(this.isCollect);
        dest.writeString(this.agentamount);
        dest.writeString(this.securedamount);
        dest.writeString(this.isSecured);
        dest.writeString(this.isAgent);
        dest.writeString(this.id);
        dest.writeString(this.refstatus);
    }
    /**
     * Each readString takes the next value written by writeToParcel, so the order below must
     * mirror it exactly.
     */
    public MerchantBean(Parcel in) {
        this.token = in.readString();
        this.userId = in.readString();
        this.username = in.readString();
        this.mobileno = in.readString();
        this.nickname = in.readString();
        this.residence = in.readString();
        this.head = in.readString();
        this.referee = in.readString();
        this.businessphoto = in.readString();
        this.weixinNickname = in.readString();
        this.company = in.readString();
        this.addr = in.readString();
        this.pid = in.readString();
        this.cid = in.readString();
        this.did = in.readString();
        this.totalRecomend = in.readString();
        this.totalWithdrawlCommission = in.readString();
        this.totalWithdrawl = in.readString();
        this.linkedUrl = in.readString();
        this.qrcode = in.readString();
        this.mbr1StartTime = in.readString();
        this.mbr1EndTime = in.readString();
        this.isGold = in.readString();
        this.isDiamond = in.readString();
        this.mbr2StartTime = in.readString();
        this.mbr2EndTime = in.readString();
        this.createtime = in.readString();
        this.openid = in.readString();
        this.certify = in.readString();
        // Builds a fresh ArrayList from the parcel, so the rebuilt bean does not share its list
        // with the sender's bean.
        this.iconImages = in.createStringArrayList();
        this.degrade = in.readString();
        this.isCollect = in.readString();
        this.agentamount = in.readString();
        this.securedamount = in.readString();
        this.isSecured = in.readString();
        this.isAgent = in.readString();
        this.id = in.readString();
        // This is the last read and matches the last write. Any field added to the class must be
        // appended to both methods at the same position.
        this.refstatus = in.readString();
    }
}
