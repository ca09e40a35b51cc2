package com.melvenia.guokuai.bean;

/**
 * 搜索关键词清空事件
 */
public class SearchKeyClearEvent {
}
