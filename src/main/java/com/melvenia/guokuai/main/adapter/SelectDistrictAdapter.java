/*
 * Renders DistrictBean items as rows that show the trimmed district name, with each row's selected
 * view state taken from the item's flag. A tap clears the flag on every item in the adapter's
 * data, sets it on the tapped district and refreshes the whole list. The district is then passed
 * to whichever activity built the adapter. Which constructor ran decides which of the two activity
 * fields is filled.
 */
package com.melvenia.guokuai.main.adapter;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.DistrictBean;
import com.melvenia.guokuai.main.activity.ApplyAgentActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class SelectDistrictAdapter extends SuperBaseAdapter<DistrictBean> {

    public ApplyAgentActivity agentActivity;
    public ApplyCertActivity certActivity;

    public SelectDistrictAdapter(ApplyAgentActivity activity, List<DistrictBean> entities) {
        super(activity, entities);
        this.agentActivity = activity;
    }

    public SelectDistrictAdapter(ApplyCertActivity activity, List<DistrictBean> entities) {
        super(activity, entities);
        this.certActivity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, DistrictBean item) {
        return R.layout.item_district;
    }

    @Override
    public void convert(BaseViewHolder holder, final DistrictBean entity, int position) {
        holder.setText(R.id.tv_name, CommonUtils.safeTrim(entity.getDname()));
        // Recycled row views keep their old state, so selection is written explicitly for both
        // true and false.
        if (entity.isSelected()) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
        holder.setOnClickListener(R.id.tv_name, v -> {
            // Single selection: clear all, then mark the tapped district
            for (DistrictBean bean : mData) {
                bean.setSelected(false);
            }
            entity.setSelected(true);
            notifyDataSetChanged();
            // Only a non-null host that is not finishing receives setDistrict, and the agent
            // activity takes precedence when both fields are set.
            if (agentActivity != null && !agentActivity.isFinishing()) {
                agentActivity.setDistrict(entity);
            } else if (certActivity != null && !certActivity.isFinishing()) {
                certActivity.setDistrict(entity);
            }
        });
    }
}
