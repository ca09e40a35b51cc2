/*
 * Stand-in for the unserved UMeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA): the share
 * platforms the project names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
