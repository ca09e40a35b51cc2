/*
 * Shows kind tabs on AddMachineActivity, bolding and selecting the row whose index equals
 * selectedPosition. A tap only passes the tapped index to AddMachineActivity.setKind; the
 * highlight moves when setSelectedPosition is called, which redraws all rows.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.text.TextPaint;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.newMachine.activity.AddMachineActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class MachineKindAdapter extends SuperBaseAdapter<KindBean> {

    public AddMachineActivity activity;
    /**
     * An index into the list, with 0 highlighting the first kind before any tap.
     */
    public int selectedPosition = 0;  // 选中位置
    public MachineKindAdapter(AddMachineActivity activity, List<KindBean> data) {
        super(activity, data);
        this.activity = activity;

    }

    @Override
    public int getItemViewLayoutId(int i, KindBean item) {
        return R.layout.item_machine_kind;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, KindBean item, int i) {
        viewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(item.getKindName()));

        TextPaint tp = ((TextView) viewHolder.getView(R.id.tv_name)).getPaint();
        // Both branches reset bold and selected state, since a recycled row may carry the previous
        // highlight.
        if (i == selectedPosition) {
            tp.setFakeBoldText(true);
            viewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            tp.setFakeBoldText(false);
            viewHolder.getView(R.id.tv_name).setSelected(false);
        }

        // The index is captured at bind time, and the tap does nothing once the activity is
        // finishing.
        viewHolder.getView(R.id.rl_root).setOnClickListener(v -> {
            if (activity != null && !activity.isFinishing()) {
                activity.setKind(i);
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds every row so only the new index stays highlighted.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
