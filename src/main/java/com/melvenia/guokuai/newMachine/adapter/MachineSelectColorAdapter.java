/*
 * Shows machine colors as a three-column grid on AddMachineActivity, reusing the item_model
 * layout. Each MachineColorBean carries its own selected flag; a tap clears all of them, marks the
 * tapped color, redraws the grid and then hands the color to AddMachineActivity.selectColor.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineColorBean;
import com.melvenia.guokuai.newMachine.activity.AddMachineActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class MachineSelectColorAdapter extends SuperBaseAdapter<MachineColorBean> {

    public AddMachineActivity activity;
    /**
     * Pixel width for every cell, (screen width minus 10dp) / 3 computed once; a 1080px screen at
     * density 3 gives (1080 - 30) / 3 = 350px.
     */
    public int itemWidth;

    public MachineSelectColorAdapter(AddMachineActivity activity, List<MachineColorBean> data) {
        super(activity, data);
        this.activity = activity;
        this.itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }

    @Override
    public int getItemViewLayoutId(int i, MachineColorBean item) {
        return R.layout.item_model;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final MachineColorBean item, int position) {
        // Reapplied on each bind so recycled cells keep the fixed width.
        ViewGroup.LayoutParams lp = viewHolder.getView(R.id.ll_root).getLayoutParams();
        lp.width = itemWidth;
        viewHolder.getView(R.id.ll_root).setLayoutParams(lp);

        // Text comes from describeMachineColor rather than a single bean field.
        viewHolder.setText(R.id.tv_name, CommonUtils.describeMachineColor(item));

        // Both branches set the selected state, so a recycled cell never shows a stale selection.
        if (item.isSelected()) {
            viewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            viewHolder.getView(R.id.tv_name).setSelected(false);
        }

        viewHolder.setOnClickListener(R.id.tv_name, v -> {
            // Resetting every color before marking this one leaves a single selected color.
            for (MachineColorBean color : mData) {
                color.setSelected(false);
            }

            item.setSelected(true);
            notifyDataSetChanged();

            // Reports the color only after the redraw, and skips the call when the activity is
            // finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.selectColor(item);
            }

        });
    }
}
