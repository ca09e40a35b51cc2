/*
 * Shows cities two to a row as a multi-choice grid in which the entry whose cid is "-1" excludes
 * all others: picking it clears the rest, and picking any other city clears it. The selection
 * lives only in the beans' selected flags, which clearSelection resets.
 */
package com.melvenia.guokuai.resource.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.CityBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class CityAdapter extends SuperBaseAdapter<CityBean> {
    public Context hostContext;
    public int itemWidth;

    public CityAdapter(Context context, List<CityBean> list) {
        super(context, list);
        this.hostContext = context;
        // Screen width minus dpToPx(110), halved with integer division; e.g. 1080 with dpToPx
        // returning 330 gives (1080 - 330) / 2 = 375. This uses getScreenWidth rather than the
        // activity-based width.
        itemWidth = (ScreenUtils.getInstance().getScreenWidth(context) - ScreenUtils.getInstance().dpToPx(context, 110.0F)) / 2;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final CityBean bean, int i) {
        ViewGroup.LayoutParams params = baseViewHolder.getView(R.id.ll_root).getLayoutParams();
        params.width = itemWidth;
        baseViewHolder.getView(R.id.ll_root).setLayoutParams(params);
        baseViewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(bean.getCname()));
        if (bean.isSelected()) {
            baseViewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            baseViewHolder.getView(R.id.tv_name).setSelected(false);
        }
        baseViewHolder.setOnClickListener(R.id.tv_name, view -> {
            // The flag flips first, so the clean-up below also runs when an item is deselected:
            // unticking a normal city still clears "-1", and unticking "-1" clears every other
            // city. Every cid must be non-null because equals is called on it.
            bean.setSelected(!bean.isSelected());
            if (!bean.getCid().equals("-1")) {
                for (CityBean c : mData) {
                    if (c.getCid().equals("-1")) {
                        c.setSelected(false);
                        break;
                    }
                }
            } else {
                for (CityBean c : mData) {
                    if (!c.getCid().equals("-1")) {
                        c.setSelected(false);
                    }
                }
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemViewLayoutId(int position, CityBean bean) {
        return R.layout.item_model;
    }

    /**
     * 重置选择状态
     */
    public void clearSelection() {
        for (CityBean cityBean : mData) {
            if (cityBean.isSelected()) {
                cityBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
}
