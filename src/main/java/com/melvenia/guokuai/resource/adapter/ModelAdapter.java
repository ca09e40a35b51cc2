/*
 * Shows models two to a row as a multi-choice grid in which the entry whose id is "-1" cannot be
 * selected together with any other entry. Each tap flips one flag and then enforces that rule,
 * clearSelection resets all flags, and the host is not called on a tap.
 */
package com.melvenia.guokuai.resource.adapter;

import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ModelBean;
import com.melvenia.guokuai.resource.activity.ResourceActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class ModelAdapter extends SuperBaseAdapter<ModelBean> {
    public ResourceActivity activity;
    public int itemWidth;

    public ModelAdapter(ResourceActivity context, List<ModelBean> list) {
        super(context, list);
        this.activity = context;
        // Activity screen width minus dpToPx(110), halved with integer division; e.g. 720 with
        // dpToPx returning 220 gives (720 - 220) / 2 = 250.
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(context) - ScreenUtils.getInstance().dpToPx(context, 110.0F)) / 2;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final ModelBean bean, int i) {
        ViewGroup.LayoutParams params = baseViewHolder.getView(R.id.ll_root).getLayoutParams();
        params.width = itemWidth;
        baseViewHolder.getView(R.id.ll_root).setLayoutParams(params);
        baseViewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(bean.getName()));
        if (bean.isSelected()) {
            baseViewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            baseViewHolder.getView(R.id.tv_name).setSelected(false);
        }
        baseViewHolder.setOnClickListener(R.id.tv_name, view -> {
            bean.setSelected(!bean.isSelected());
            // Example: with A and B selected, tapping "-1" selects it and the else branch clears A
            // and B; tapping C afterwards selects C and clears "-1". Only the first "-1" entry is
            // cleared because of the break, and every id must be non-null.
            if (!bean.getId().equals("-1")) {
                for (ModelBean b : mData) {
                    if (b.getId().equals("-1")) {
                        b.setSelected(false);
                        break;
                    }
                }
            } else {
                for (ModelBean b : mData) {
                    if (!b.getId().equals("-1")) {
                        b.setSelected(false);
                    }
                }
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemViewLayoutId(int position, ModelBean bean) {
        return R.layout.item_model;
    }

    /**
     * 重置选择状态
     */
    public void clearSelection() {
        for (ModelBean modelBean : mData) {
            if (modelBean.isSelected()) {
                modelBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
}
