/*
 * Shows capacity values three to a row as a multi-choice grid: each tap flips that bean's selected
 * flag and redraws. clearSelection resets every flag, and nothing is reported to the host activity
 * on a tap.
 */
package com.melvenia.guokuai.resource.adapter;

import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.CapacityBean;
import com.melvenia.guokuai.resource.activity.ResourceActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class CapacityAdapter extends SuperBaseAdapter<CapacityBean> {
    public ResourceActivity activity;
    public int itemWidth;

    public CapacityAdapter(ResourceActivity context, List<CapacityBean> list) {
        super(context, list);
        this.activity = context;
        // Activity screen width minus dpToPx(10), split three ways with integer division; e.g.
        // 1080 with dpToPx returning 30 gives (1080 - 30) / 3 = 350.
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(context) - ScreenUtils.getInstance().dpToPx(context, 10.0F)) / 3;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final CapacityBean bean, int i) {
        // The root's layout width is overwritten on each bind, so every cell gets itemWidth
        // whatever the item_model layout declares.
        ViewGroup.LayoutParams params = baseViewHolder.getView(R.id.ll_root).getLayoutParams();
        params.width = itemWidth;
        baseViewHolder.getView(R.id.ll_root).setLayoutParams(params);
        baseViewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(bean.getVal()));
        if (bean.isSelected()) {
            baseViewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            baseViewHolder.getView(R.id.tv_name).setSelected(false);
        }
        baseViewHolder.setOnClickListener(R.id.tv_name, view -> {
            bean.setSelected(!bean.isSelected());
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemViewLayoutId(int position, CapacityBean bean) {
        return R.layout.item_model;
    }

    /**
     * 重置选择状态
     */
    public void clearSelection() {
        for (CapacityBean capacityBean : mData) {
            if (capacityBean.isSelected()) {
                capacityBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
}
