/*
 * Holds a creation time, an id, a description and a list of image path strings, all exposed as
 * public fields with plain accessors.
 */
package com.melvenia.guokuai.bean;

import java.util.List;

public class QuoteImgBean {
    public String createtime ;
    public String id ;
    public String des ;
    /**
     * getFilepathImages returns this same list, so edits made by a caller change the bean.
     */
    public List<String> filepathImages ;

    public String getCreatetime() {
        return createtime;
    }

    public String getDes() {
        return des;
    }

    public List<String> getFilepathImages() {
        return filepathImages;
    }

    public String getId() {
        return id;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setFilepathImages(List<String> filepathImages) {
        this.filepathImages = filepathImages;
    }

    public void setId(String id) {
        this.id = id;
    }
}
