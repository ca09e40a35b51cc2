/*
 * Generic page wrapper holding the items and the total count. totalCount is a string, so callers
 * parse it before comparing it with the loaded list size.
 */
package com.melvenia.guokuai.bean;

import java.util.List;

/**
 * 分页数据：{"list":[...],"totalCount":n}
 */
public class BaseResultBean<T> {
    private List<T> list ;
    private String totalCount ;

    public List<T> getList() {
        return list;
    }

    public String getTotalCount() {
        return totalCount;
    }
}
