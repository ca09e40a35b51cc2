/*
 * Lists machine models by product name for the quote screen. It keeps no selection; a tap on a row
 * passes the MachineModelBean straight to MachineQuoteActivity.setModel or
 * MachineQuoteFragment.onModelSelected.
 */
package com.melvenia.guokuai.newMachine.adapter;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineModelBean;
import com.melvenia.guokuai.newMachine.activity.MachineQuoteActivity;
import com.melvenia.guokuai.newMachine.fragment.MachineQuoteFragment;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class MachineModelAdapter extends SuperBaseAdapter<MachineModelBean> {

    public MachineQuoteActivity activity;
    public MachineQuoteFragment fragment;

    public MachineModelAdapter(MachineQuoteActivity activity, List<MachineModelBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    public MachineModelAdapter(MachineQuoteFragment fragment, List<MachineModelBean> data) {
        super(fragment.getActivity(), data);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewLayoutId(int i, MachineModelBean item) {
        return R.layout.item_machine_model;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final MachineModelBean item, int position) {
        viewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(item.getProName()));

        // The activity host is checked before the fragment; if neither is set or the host is
        // finishing, the tap has no effect.
        viewHolder.setOnClickListener(R.id.rl_root, v -> {
            if (activity != null && !activity.isFinishing()) {
                activity.setModel(item);
            } else if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.onModelSelected(item);
            }
        });
    }
}
