/*
 * Renders a list of MetalQuoteBean quotes into item_metal_quote rows. convert fills the goods
 * name, buyback price and sell price texts, stripes the rows by position, and colors each price by
 * its numeric color code.
 */
package com.melvenia.guokuai.main.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MetalQuoteBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

/**
 * 贵金属报价
 */
public class MetalQuoteAdapter extends SuperBaseAdapter<MetalQuoteBean> {

    /**
     * The context is kept for the color resource lookups in convert.
     */
    public Context context;

    public MetalQuoteAdapter(Context context, List<MetalQuoteBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId(int position, MetalQuoteBean item) {
        // Every row uses the same layout, whatever its position or item.
        return R.layout.item_metal_quote;
    }

    @Override
    public void convert(BaseViewHolder holder, MetalQuoteBean item, int position) {
        holder.setText(R.id.tv_goods_name, CommonUtils.safeTrim(item.getGoods_name()))
                .setText(R.id.tv_buyback_price, CommonUtils.safeTrim(item.getRecycle_price()))
                .setText(R.id.tv_sell_price, CommonUtils.safeTrim(item.getSell_price()));

        // Even positions get color_252525 and odd ones black, so positions 0, 2 and 4 share one
        // stripe.
        if ((position % 2) == 0) {
            holder.getView(R.id.ll_root).setBackgroundColor(context.getResources().getColor(R.color.color_252525));
        } else {
            holder.getView(R.id.ll_root).setBackgroundColor(context.getResources().getColor(R.color.black));
        }

        // Code 1 picks color_fa3932, code 2 picks color_2bba56 and anything else white. Every
        // branch sets a color because a recycled row would otherwise keep the previous item's
        // color.
        if (item.getRecycle_color() == 1) {
            CommonUtils.setTextViewColor(context, (TextView) holder.getView(R.id.tv_buyback_price), R.color.color_fa3932);
        } else if (item.getRecycle_color() == 2) {
            CommonUtils.setTextViewColor(context, (TextView) holder.getView(R.id.tv_buyback_price), R.color.color_2bba56);
        } else {
            CommonUtils.setTextViewColor(context, (TextView) holder.getView(R.id.tv_buyback_price), R.color.white);
        }

        if (item.getSell_color() == 1) {
            CommonUtils.setTextViewColor(context, (TextView) holder.getView(R.id.tv_sell_price), R.color.color_fa3932);
        } else if (item.getSell_color() == 2) {
            CommonUtils.setTextViewColor(context, (TextView) holder.getView(R.id.tv_sell_price), R.color.color_2bba56);
        } else {
            CommonUtils.setTextViewColor(context, (TextView) holder.getView(R.id.tv_sell_price), R.color.white);
        }
    }
}
