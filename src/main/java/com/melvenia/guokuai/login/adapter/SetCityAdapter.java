/*
 * Lists CityBean rows for SetRegionActivity and keeps one row selected after a tap. Each bean's
 * selected flag drives its row's look, so a tap rewrites the flags across mData, redraws the list
 * and then hands the tapped city to the activity.
 */
package com.melvenia.guokuai.login.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class SetCityAdapter extends SuperBaseAdapter<CityBean>{

    public SetRegionActivity activity;

    public SetCityAdapter(SetRegionActivity activity, List<CityBean> data){
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final CityBean cityBean, int i) {
        // Both branches set both the typeface and the iv_select visibility, so a recycled row
        // never keeps the previous item's look.
        baseViewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(cityBean.getCname()));
        if (cityBean.isSelected()){
            ((TextView) baseViewHolder.getView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            baseViewHolder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            ((TextView) baseViewHolder.getView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            baseViewHolder.getView(R.id.iv_select).setVisibility(View.GONE);
        }

        // The listener is set on every bind and captures this row's bean, so a recycled row
        // reports the item it now shows. Every flag is cleared before one is set, so tapping row 2
        // while row 0 was selected leaves only row 2 flagged.
        baseViewHolder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (CityBean cityBean1 : mData){
                    cityBean1.setSelected(false);
                }
                cityBean.setSelected(true);
                notifyDataSetChanged();

                if (activity != null && !activity.isFinishing()){
                    activity.selectCity(cityBean);
                }
            }
        });

    }

    /**
     * Leaves no row selected. The full redraw is needed because rows read the flag only in
     * convert.
     */
    public void clearSelection(){
        for (CityBean cityBean : mData){
            if (cityBean.isSelected()){
                cityBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewLayoutId(int i, CityBean cityBean) {
        return R.layout.item_region;
    }
}
