/*
 * Lists a merchant's product kinds as selectable labels and tells NMMerchantDetailActivity when
 * the choice changes. Each KindBean's selected flag sets the label's selected state when the row
 * is bound. A tap on an unselected label clears every flag in the adapter's list, sets its own
 * flag and redraws the whole list.
 */
package com.melvenia.guokuai.newMachine.adapter;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.newMachine.activity.NMMerchantDetailActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class MerchantKindAdapter extends SuperBaseAdapter<KindBean> {

    public NMMerchantDetailActivity activity;

    public MerchantKindAdapter(NMMerchantDetailActivity activity, List<KindBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, KindBean data) {
        return R.layout.item_brand;
    }

    @Override
    public void convert(BaseViewHolder holder, KindBean data, int position) {
        holder.setText(R.id.tv_name, CommonUtils.safeTrim(data.getKindName()));

        if (data.isSelected()) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
        holder.setOnClickListener(R.id.tv_name, view -> {
            // A tap on the label that is already selected does nothing. selectKind therefore fires
            // only for a new choice, and only while the activity is still running.
            if (!data.isSelected()) {
                for (KindBean brand : mData) {
                    brand.setSelected(false);
                }
                data.setSelected(true);
                notifyDataSetChanged();
                if (activity != null && !activity.isFinishing()) {
                    activity.selectKind(data);
                }
            }
        });
    }
}
