/*
 * Shows machine series as fixed-width tiles, three to a row, and makes the tapped tile the only
 * selected series before reporting it to AddMachineActivity. Selection is held in each
 * MachineSeriesBean's selected flag. convert reads that flag to set the label's selected state.
 * The click handler clears every flag in the adapter's list, sets the tapped one and redraws the
 * list, so the highlight moves with the tap.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineSeriesBean;
import com.melvenia.guokuai.newMachine.activity.AddMachineActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class MachineSelectSeriesAdapter extends SuperBaseAdapter<MachineSeriesBean> {

    public AddMachineActivity activity;
    public int itemWidth;

    public MachineSelectSeriesAdapter(AddMachineActivity activity, List<MachineSeriesBean> data) {
        super(activity, data);
        this.activity = activity;
        // Width shared by every tile, computed once at construction as screen width less 10 dp,
        // divided by three with integer division. For example, 1080 px at 3x density gives (1080 -
        // 30) / 3 = 350 px.
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }

    @Override
    public int getItemViewLayoutId(int position, MachineSeriesBean data) {
        return R.layout.item_model;
    }

    @Override
    public void convert(BaseViewHolder holder, MachineSeriesBean data, int position) {
        ViewGroup.LayoutParams params = holder.getView(R.id.ll_root).getLayoutParams();
        params.width = itemWidth;
        holder.getView(R.id.ll_root).setLayoutParams(params);
        holder.setText(R.id.tv_name, CommonUtils.safeTrim(data.getSeriesName()));

        if (data.isSelected()) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
        holder.setOnClickListener(R.id.tv_name, view -> {
            for (MachineSeriesBean brand : mData) {
                brand.setSelected(false);
            }
            data.setSelected(true);
            notifyDataSetChanged();
            if (activity != null && !activity.isFinishing()) {
                activity.selectSeries(data);
            }
        });
    }
}
