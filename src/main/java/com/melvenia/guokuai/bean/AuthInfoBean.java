package com.melvenia.guokuai.bean;

/**
 * 认证初始化结果（userCertifyInit）
 */
public class AuthInfoBean {
}
