/*
 * Shows a list of CityBean items, one row each, with the trimmed city name. The row's selected
 * view state follows each item's selected flag. Tapping a row makes it the only selected item and
 * redraws the list. The chosen city then goes to whichever host activity the adapter was built
 * with. Each constructor fills just one of the two activity fields, so the other stays null.
 */
package com.melvenia.guokuai.main.adapter;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.main.activity.ApplyAgentActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class SelectCityAdapter extends SuperBaseAdapter<CityBean> {

    public ApplyAgentActivity agentActivity;
    public ApplyCertActivity certActivity;

    public SelectCityAdapter(ApplyAgentActivity activity, List<CityBean> entities) {
        super(activity, entities);
        this.agentActivity = activity;
    }

    public SelectCityAdapter(ApplyCertActivity activity, List<CityBean> entities) {
        super(activity, entities);
        this.certActivity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, CityBean item) {
        return R.layout.item_city;
    }

    @Override
    public void convert(BaseViewHolder holder, final CityBean entity, int position) {
        holder.setText(R.id.tv_name, CommonUtils.safeTrim(entity.getCname()));
        // Both branches set the state because row views are reused, so a selected look left over
        // from another city must be reset.
        if (entity.isSelected()) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
        holder.setOnClickListener(R.id.tv_name, v -> {
            // Single selection: clear all, then mark the tapped city
            for (CityBean bean : mData) {
                bean.setSelected(false);
            }
            entity.setSelected(true);
            notifyDataSetChanged();
            // The agent host is tried first; a host that is finishing gets no callback, so no city
            // reaches a closing screen.
            if (agentActivity != null && !agentActivity.isFinishing()) {
                agentActivity.setCity(entity);
            } else if (certActivity != null && !certActivity.isFinishing()) {
                certActivity.setCity(entity);
            }
        });
    }
}
