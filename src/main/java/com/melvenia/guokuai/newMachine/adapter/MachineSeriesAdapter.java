/*
 * Lists machine series as plain text rows and passes the tapped series back to whichever screen
 * built the adapter, either MachineQuoteActivity or MachineQuoteFragment. Each constructor fills
 * only its own host field and leaves the other null, and the click handler uses this to pick the
 * target.
 */
package com.melvenia.guokuai.newMachine.adapter;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineSeriesBean;
import com.melvenia.guokuai.newMachine.activity.MachineQuoteActivity;
import com.melvenia.guokuai.newMachine.fragment.MachineQuoteFragment;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class MachineSeriesAdapter extends SuperBaseAdapter<MachineSeriesBean> {

    public MachineQuoteActivity activity;
    public MachineQuoteFragment fragment;

    public MachineSeriesAdapter(MachineQuoteActivity activity, List<MachineSeriesBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    public MachineSeriesAdapter(MachineQuoteFragment fragment, List<MachineSeriesBean> data) {
        super(fragment.getActivity(), data);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewLayoutId(int position, MachineSeriesBean data) {
        return R.layout.item_machine_series;
    }

    @Override
    public void convert(BaseViewHolder holder, MachineSeriesBean data, int position) {
        holder.setText(R.id.tv_name, CommonUtils.safeTrim(data.getSeriesName()));

        holder.setOnClickListener(R.id.rl_root, view -> {
            // The activity is preferred when it is set and not finishing. Otherwise the fragment
            // is told, but only while its hosting activity exists and is not finishing, so a tap
            // on a closing screen does nothing.
            if (activity != null && !activity.isFinishing()) {
                activity.setSeries(data);
            } else {
                if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.onSeriesSelected(data);
                }
            }
        });
    }
}
