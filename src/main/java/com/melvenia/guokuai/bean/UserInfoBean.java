/*
 * Profile of the signed-in user, stored locally through LitePal's DataSupport base, which gives it
 * save() and the static deleteAll used at login. Nearly every value is a string, including flags
 * such as "1" and money amounts, so numbers need parsing before use. Only token, userId, qrcode
 * and linkedUrl can be set here. LoginActivity fills userId and token on a bare instance right
 * after sign-in, then copies them onto the full profile before it replaces that row.
 */
package com.melvenia.guokuai.bean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 当前登录用户（本地只存一条，LitePal 表 UserInfoBean）
 */
public class UserInfoBean extends DataSupport {
    /**
     * Stored with the row; after login it is always the token from the sign-in response, never one
     * from the profile response.
     */
    private String token ;
    private String userId ;
    private String mobileno ;
    private String residence ;
    private String head ;
    private String referee ;
    private String businessphoto ;
    private String weixinNickname ;
    private String company ;
    private String addr ;
    private String pid ;
    private String cid ;
    private String did ;
    private String totalRecomend ;
    /**
     * A value of 12345 here means 123.45 yuan once divided by 100.
     */
    private String totalWithdrawlCommission ;//累计佣金，分
    private String totalWithdrawl ;//累计提现，分
    private String linkedUrl ;
    private String qrcode ;//会员二维码
    private String isGold ;//"1" 黄金会员
    /**
     * The end time is text, so it must be parsed to a long before comparing it with
     * System.currentTimeMillis().
     */
    private String mbr1EndTime ;//VIP-1结束，毫秒
    private String isDiamond ;//"1" 钻石会员
    private String mbr2EndTime ;//VIP-2结束，毫秒
    private String openid ;
    private String certify ;//"2" 已实名认证
    private List<String> iconImages ;
    private String isCollect ;
    /**
     * For example, a stored 5000000 displays as 500.
     */
    private String agentamount ;//代理保证金，显示时除以10000
    private String securedamount ;//认证保证金，显示时除以10000
    private String isSecured ;
    private String isAgent ;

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

    public String getDid() {
        return did;
    }

    public String getHead() {
        return head;
    }

    public List<String> getIconImages() {
        return iconImages;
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

    public String getMbr1EndTime() {
        return mbr1EndTime;
    }

    public String getMbr2EndTime() {
        return mbr2EndTime;
    }

    public String getMobileno() {
        return mobileno;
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

    public String getWeixinNickname() {
        return weixinNickname;
    }

    public void setLinkedUrl(String linkedUrl) {
        this.linkedUrl = linkedUrl;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
