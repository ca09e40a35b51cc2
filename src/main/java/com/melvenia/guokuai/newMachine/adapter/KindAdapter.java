/*
 * Shows a list of kinds for the machine quote screen and highlights the row whose index equals
 * selectedPosition. The adapter is built for either MachineQuoteActivity or MachineQuoteFragment,
 * and a tap only reports the tapped index to that host. The highlight itself moves only when
 * setSelectedPosition is called, which then redraws every row.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.newMachine.activity.MachineQuoteActivity;
import com.melvenia.guokuai.newMachine.fragment.MachineQuoteFragment;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class KindAdapter extends SuperBaseAdapter<KindBean> {
    public MachineQuoteActivity activity;
    public MachineQuoteFragment fragment;
    /**
     * An index into the data list, not an id; starting at 0 highlights the first kind before any
     * tap.
     */
    public int selectedPosition = 0;  // 选中位置

    public KindAdapter(MachineQuoteActivity activity, List<KindBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    public KindAdapter(MachineQuoteFragment fragment, List<KindBean> data) {
        super(fragment.getActivity(), data);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewLayoutId(int i, KindBean item) {
        return R.layout.item_kind;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, KindBean item, int i) {
        viewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(item.getKindName()));
        TextPaint tp = ((TextView) viewHolder.getView(R.id.tv_name)).getPaint();
        // Bold text, selected state and the vw_line underline are set in both branches so recycled
        // rows drop an old highlight; INVISIBLE keeps the line's space so row height stays the
        // same.
        if (i == selectedPosition) {
            tp.setFakeBoldText(true);
            viewHolder.getView(R.id.tv_name).setSelected(true);
            viewHolder.getView(R.id.vw_line).setVisibility(View.VISIBLE);
        } else {
            tp.setFakeBoldText(false);
            viewHolder.getView(R.id.tv_name).setSelected(false);
            viewHolder.getView(R.id.vw_line).setVisibility(View.INVISIBLE);
        }
        // The tapped index i is captured at bind time. Only one host field is set by either
        // constructor, and the call is skipped once that host's activity is finishing.
        viewHolder.getView(R.id.rl_root).setOnClickListener(v -> {
            if (activity != null && !activity.isFinishing()) {
                activity.setKind(i);
            } else if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.onKindSelected(i);
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old row loses its highlight as the new one
     * gains it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
