/*
 * Shows brands as a grid of three equal cells on AddMachineActivity, using the shared item_model
 * layout. Single selection is held in each MachineBrandBean's selected flag: a tap clears every
 * flag, marks the tapped brand, redraws the grid and passes the brand to
 * AddMachineActivity.selectBrand.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineBrandBean;
import com.melvenia.guokuai.newMachine.activity.AddMachineActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class MachineSelectBrandAdapter extends SuperBaseAdapter<MachineBrandBean> {

    public AddMachineActivity activity;
    /**
     * Cell width in pixels: (screen width minus 10dp) divided by 3, e.g. on a 1080px screen at
     * density 3, (1080 - 30) / 3 = 350px.
     */
    public int itemWidth;

    public MachineSelectBrandAdapter(AddMachineActivity activity, List<MachineBrandBean> data) {
        super(activity, data);
        this.activity = activity;
        this.itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }

    @Override
    public int getItemViewLayoutId(int i, MachineBrandBean item) {
        return R.layout.item_model;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final MachineBrandBean item, int position) {
        // Set on every bind so each recycled cell keeps the one-third width.
        ViewGroup.LayoutParams lp = viewHolder.getView(R.id.ll_root).getLayoutParams();
        lp.width = itemWidth;
        viewHolder.getView(R.id.ll_root).setLayoutParams(lp);

        viewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(item.getCategoryName()));

        // The selected state on tv_name is set in both branches so recycled cells show the current
        // flag.
        if (item.isSelected()) {
            viewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            viewHolder.getView(R.id.tv_name).setSelected(false);
        }

        viewHolder.setOnClickListener(R.id.tv_name, v -> {
            // Clearing all flags first keeps at most one brand selected before the list is
            // redrawn.
            for (MachineBrandBean brand : mData) {
                brand.setSelected(false);
            }

            item.setSelected(true);
            notifyDataSetChanged();

            // The activity learns of the brand after the grid is updated, and only while it is not
            // finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.selectBrand(item);
            }

        });
    }
}
