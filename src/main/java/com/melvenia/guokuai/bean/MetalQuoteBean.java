/*
 * Carries one quoted item: a name, a recycle price and a sell price kept as strings, each price
 * paired with an int colour value, all with plain accessors.
 */
package com.melvenia.guokuai.bean;

public class MetalQuoteBean {
    public String goods_name ;
    /**
     * The colour fields are plain ints, so they default to 0 when never set, while the string
     * fields default to null.
     */
    public int recycle_color ;
    public String recycle_price ;
    public int sell_color ;
    public String sell_price ;

    public String getGoods_name() {
        return goods_name;
    }

    public int getRecycle_color() {
        return recycle_color;
    }

    public String getRecycle_price() {
        return recycle_price;
    }

    public int getSell_color() {
        return sell_color;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setRecycle_color(int recycle_color) {
        this.recycle_color = recycle_color;
    }

    public void setRecycle_price(String recycle_price) {
        this.recycle_price = recycle_price;
    }

    public void setSell_color(int sell_color) {
        this.sell_color = sell_color;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }
}
