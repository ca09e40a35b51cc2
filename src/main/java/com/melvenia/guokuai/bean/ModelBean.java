/*
 * Model entry inside BrandBean.children. brandId refers to the parent brand's id. Every field has
 * a setter, so models can be created in code, such as when a brand's children list is built or
 * replaced.
 */
package com.melvenia.guokuai.bean;

public class ModelBean {
    private String id ;
    private String name ;
    private String brandId ;
    private boolean isSelected ;

    public String getBrandId() {
        return brandId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
