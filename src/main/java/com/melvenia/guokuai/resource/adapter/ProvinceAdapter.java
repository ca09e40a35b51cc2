/*
 * Lists provinces as a single-choice list that feeds a city grid in one of two hosts. Each
 * constructor fills exactly one of the two activity fields. A tap on an unselected province clears
 * all flags, marks it, redraws, and hands its cities to whichever host is set and not finishing.
 * restoreSelection clears every province's city flags and sends the selected province's cities to
 * that same host again.
 */
package com.melvenia.guokuai.resource.adapter;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.merchant.activity.NearbyMerchantActivity;
import com.melvenia.guokuai.resource.activity.ResourceActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class ProvinceAdapter extends SuperBaseAdapter<ProvinceBean> {
    public ResourceActivity activity;
    /**
     * Null when the ResourceActivity constructor is used, in which case activity is set and this
     * field is not.
     */
    public NearbyMerchantActivity merchantActivity;

    public ProvinceAdapter(ResourceActivity context, List<ProvinceBean> list) {
        super(context, list);
        this.activity = context;
    }

    public ProvinceAdapter(NearbyMerchantActivity context, List<ProvinceBean> list) {
        super(context, list);
        this.merchantActivity = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final ProvinceBean bean, int i) {
        baseViewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(bean.getPname()));
        if (bean.isSelected()) {
            baseViewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            baseViewHolder.getView(R.id.tv_name).setSelected(false);
        }
        baseViewHolder.setOnClickListener(R.id.tv_name, view -> {
            // Re-tapping the selected province is ignored, so the host's city list is not rebuilt.
            if (!bean.isSelected()) {
                for (ProvinceBean p : mData) {
                    p.setSelected(false);
                }
                bean.setSelected(true);
                notifyDataSetChanged();
                if (activity != null && !activity.isFinishing()) {
                    activity.setCity(bean.getCities());
                } else if (merchantActivity != null && !merchantActivity.isFinishing()) {
                    merchantActivity.setCity(bean.getCities());
                }
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int position, ProvinceBean bean) {
        return R.layout.item_brand;
    }

    public void restoreSelection() {
        // Index 0 is used when nothing is selected, so the list needs at least one province; if
        // several are flagged, the last one wins. City flags are cleared for every province, not
        // only the chosen one.
        int i = 0;
        for (int j = 0; j < mData.size(); j++) {
            if (mData.get(j).isSelected()) {
                i = j;
            }
            for (int k = 0; mData.get(j).getCities() != null && k < mData.get(j).getCities().size(); k++) {
                mData.get(j).getCities().get(k).setSelected(false);
            }
        }
        notifyDataSetChanged();
        if (activity != null && !activity.isFinishing()) {
            activity.setCity(mData.get(i).getCities());
        } else if (merchantActivity != null && !merchantActivity.isFinishing()) {
            merchantActivity.setCity(mData.get(i).getCities());
        }
    }
}
