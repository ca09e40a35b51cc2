/*
 * Binds each VIP plan as a row that shows its trimmed amount, and tracks one picked row. Tapping a
 * row records its position and rebinds every row, so only that row shows as selected;
 * getSelectedVip reads the plan at the recorded position.
 */
package com.melvenia.guokuai.vip.adapter;

import android.content.Context;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.VipConfigBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

/**
 * 会员套餐宫格：点击选中一项，开通时取选中的套餐
 */
public class VipAdapter extends SuperBaseAdapter<VipConfigBean> {

    /**
     * -1 while nothing is picked; getSelectedVip then answers null.
     */
    public int selectedPosition = -1;

    public VipAdapter(Context context, List<VipConfigBean> data) {
        super(context, data);
    }

    @Override
    public int getItemViewLayoutId(int position, VipConfigBean item) {
        return R.layout.item_vip;
    }

    @Override
    public void convert(BaseViewHolder holder, VipConfigBean item, int position) {
        holder.setText(R.id.tv_amount, CommonUtils.safeTrim(item.getAmountStr()));
        holder.getView(R.id.ll_root).setSelected(position == selectedPosition);
        // The listener captures the position of this binding, and each rebind replaces it.
        holder.setOnClickListener(R.id.ll_root, v -> {
            selectedPosition = position;
            notifyDataSetChanged();
        });
    }

    /**
     * 选中的套餐，未选时为null
     */
    public VipConfigBean getSelectedVip() {
        // The range check also covers data that shrank after a pick.
        if (selectedPosition < 0 || selectedPosition >= mData.size()) {
            return null;
        }
        return mData.get(selectedPosition);
    }
}
