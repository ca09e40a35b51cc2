package com.melvenia.guokuai.bean;

/**
 * 朋友圈分享事件
 */
public class ShareCircleEvent {
}
