/*
 * Shows DistrictBean rows with a single-choice selection. convert draws a row bold with its check
 * mark when the bean is flagged selected, and a tap moves the flag to the tapped bean and redraws.
 * The pick is then passed to SetRegionActivity.selectDistrict.
 */
package com.melvenia.guokuai.login.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.DistrictBean;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class SetDistrictAdapter extends SuperBaseAdapter<DistrictBean>{

    public SetRegionActivity activity;

    public SetDistrictAdapter(SetRegionActivity activity, List<DistrictBean> data){
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final DistrictBean districtBean, int i) {
        // The displayed name is the trimmed Dname, and the selected and unselected branches each
        // set both the style and the mark visibility.
        baseViewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(districtBean.getDname()));
        if (districtBean.isSelected()){
            ((TextView) baseViewHolder.getView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            baseViewHolder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            ((TextView) baseViewHolder.getView(R.id.tv_name)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            baseViewHolder.getView(R.id.iv_select).setVisibility(View.GONE);
        }

        baseViewHolder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every bean in mData is unflagged first, so a selection left from an earlier tap
                // is dropped before the tapped one is flagged.
                for (DistrictBean districtBean1 : mData){
                    districtBean1.setSelected(false);
                }
                districtBean.setSelected(true);
                notifyDataSetChanged();
                // The activity is called only while it is not finishing.
                if (activity != null && !activity.isFinishing()){
                    activity.selectDistrict(districtBean);
                }
            }
        });

    }

    /**
     * Resets the list to no selection. notifyDataSetChanged is what makes the rows drop their bold
     * style and mark.
     */
    public void clearSelection(){
        for (DistrictBean districtBean : mData){
            if (districtBean.isSelected()){
                districtBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewLayoutId(int i, DistrictBean districtBean) {
        return R.layout.item_region;
    }
}
