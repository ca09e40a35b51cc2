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

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
