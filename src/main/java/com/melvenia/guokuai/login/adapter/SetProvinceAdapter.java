/*
 * Renders provinces for SetRegionActivity with one highlighted row, shown by a bold name and a
 * visible iv_select and chosen by each bean's selected flag. A tap unflags all of mData, flags the
 * tapped province, refreshes the list and forwards the province to selectProvince. This adapter
 * has no clearSelection.
 */
package com.melvenia.guokuai.login.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class SetProvinceAdapter extends SuperBaseAdapter<ProvinceBean>{

    public SetRegionActivity activity;

    public SetProvinceAdapter(SetRegionActivity activity, List<ProvinceBean> data){
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final ProvinceBean provinceBean, int i) {
        baseViewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(provinceBean.getPname()));
        // Rows are recycled, so the unselected branch must restore the normal typeface and hide
        // the mark.
        if (provinceBean.isSelected()){
            ((TextView) baseViewHolder.getView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            baseViewHolder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            ((TextView) baseViewHolder.getView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            baseViewHolder.getView(R.id.iv_select).setVisibility(View.GONE);
        }

        baseViewHolder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first keeps a single flagged province. Tapping the already selected row
                // still reaches selectProvince.
                for (ProvinceBean provinceBean1 : mData){
                    provinceBean1.setSelected(false);
                }
                provinceBean.setSelected(true);
                notifyDataSetChanged();

                if (activity != null && !activity.isFinishing()){
                    activity.selectProvince(provinceBean);
                }
            }
        });

    }

    @Override
    public int getItemViewLayoutId(int i, ProvinceBean provinceBean) {
        // All three region lists share the item_region row layout.
        return R.layout.item_region;
    }
}
