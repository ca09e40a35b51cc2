/*
 * Pairs a user id with a follow state. isFollow is a string rather than a boolean, so listeners
 * compare text values instead of testing a flag.
 */
package com.melvenia.guokuai.bean;

public class FollowEvent {
    private String userId ;
    private String isFollow ;

    public String getIsFollow() {
        return isFollow;
    }

    public String getUserId() {
        return userId;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
