/*
 * Lists ProvinceBean items, showing each trimmed province name and marking the row selected when
 * the item's flag is set. Clicking a name turns every other item's flag off, turns the tapped one
 * on and calls notifyDataSetChanged so all rows redraw. The province is then reported to the
 * apply-agent or apply-cert host. A constructor is provided for each host type, and only that
 * host's field is assigned.
 */
package com.melvenia.guokuai.main.adapter;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.main.activity.ApplyAgentActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class SelectProvinceAdapter extends SuperBaseAdapter<ProvinceBean> {

    public ApplyAgentActivity agentActivity;
    public ApplyCertActivity certActivity;

    public SelectProvinceAdapter(ApplyAgentActivity activity, List<ProvinceBean> entities) {
        super(activity, entities);
        this.agentActivity = activity;
    }

    public SelectProvinceAdapter(ApplyCertActivity activity, List<ProvinceBean> entities) {
        super(activity, entities);
        this.certActivity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, ProvinceBean item) {
        return R.layout.item_province;
    }

    @Override
    public void convert(BaseViewHolder holder, final ProvinceBean entity, int position) {
        holder.setText(R.id.tv_name, CommonUtils.safeTrim(entity.getPname()));
        // Setting the state in both branches stops a reused row from showing a selection that
        // belongs to a different province.
        if (entity.isSelected()) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
        holder.setOnClickListener(R.id.tv_name, v -> {
            // Single selection: clear all, then mark the tapped province
            for (ProvinceBean bean : mData) {
                bean.setSelected(false);
            }
            entity.setSelected(true);
            notifyDataSetChanged();
            // A null or finishing host is skipped; when both fields hold live activities, only the
            // agent one is told.
            if (agentActivity != null && !agentActivity.isFinishing()) {
                agentActivity.setProvince(entity);
            } else if (certActivity != null && !certActivity.isFinishing()) {
                certActivity.setProvince(entity);
            }
        });
    }
}
