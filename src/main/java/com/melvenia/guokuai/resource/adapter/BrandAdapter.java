/*
 * Lists brands as a single-choice list: tapping an unselected brand clears every other brand's
 * flag, marks it, redraws, and passes its children to the host's setModel. restoreSelection first
 * clears the selection flags of every brand's children. It then sends the selected brand's
 * children to the host again, so it depends on the brands' selected flags still being set from
 * earlier taps.
 */
package com.melvenia.guokuai.resource.adapter;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.resource.activity.ResourceActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class BrandAdapter extends SuperBaseAdapter<BrandBean> {
    /**
     * Receives the setModel calls; they are skipped once the activity is finishing.
     */
    public ResourceActivity activity;

    public BrandAdapter(ResourceActivity context, List<BrandBean> list) {
        super(context, list);
        this.activity = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final BrandBean bean, int i) {
        baseViewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(bean.getName()));
        if (bean.isSelected()) {
            baseViewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            baseViewHolder.getView(R.id.tv_name).setSelected(false);
        }
        baseViewHolder.setOnClickListener(R.id.tv_name, view -> {
            // Tapping the brand that is already selected does nothing, so the host's model list is
            // not reloaded.
            if (!bean.isSelected()) {
                for (BrandBean b : mData) {
                    b.setSelected(false);
                }
                bean.setSelected(true);
                notifyDataSetChanged();
                if (activity != null && !activity.isFinishing()) {
                    activity.setModel(bean.getChildren());
                }
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int position, BrandBean bean) {
        return R.layout.item_brand;
    }

    /**
     * 恢复选中状态
     */
    public void restoreSelection() {
        // Falls back to index 0 when no brand is selected, so the list must not be empty; if
        // several are flagged, the last one wins.
        int i = 0;
        for (int j = 0; j < mData.size(); j++) {
            if (mData.get(j).isSelected()) {
                i = j;
            }
            for (int k = 0; mData.get(j).getChildren() != null && k < mData.get(j).getChildren().size(); k++) {
                mData.get(j).getChildren().get(k).setSelected(false);
            }
        }
        notifyDataSetChanged();
        if (activity != null && !activity.isFinishing()) {
            activity.setModel(mData.get(i).getChildren());
        }
    }
}
