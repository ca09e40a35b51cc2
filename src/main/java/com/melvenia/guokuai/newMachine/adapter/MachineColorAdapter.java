/*
 * Shows machine colors for the quote screen with each color's description and, when positive, its
 * price. No selection is tracked here; tapping a row only hands the MachineColorBean to
 * MachineQuoteActivity.setColor or MachineQuoteFragment.onColorSelected, whichever host the
 * adapter was built with.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.view.View;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineColorBean;
import com.melvenia.guokuai.newMachine.activity.MachineQuoteActivity;
import com.melvenia.guokuai.newMachine.fragment.MachineQuoteFragment;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class MachineColorAdapter extends SuperBaseAdapter<MachineColorBean> {

    public MachineQuoteActivity activity;
    public MachineQuoteFragment fragment;

    public MachineColorAdapter(MachineQuoteActivity activity, List<MachineColorBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    public MachineColorAdapter(MachineQuoteFragment fragment, List<MachineColorBean> data) {
        super(fragment.getActivity(), data);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewLayoutId(int i, MachineColorBean item) {
        return R.layout.item_machine_color;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final MachineColorBean item, int position) {
        viewHolder.setText(R.id.tv_name, CommonUtils.describeMachineColor(item));

        // A price is shown only when toInt of it is above zero; for "0" or anything not mapped to
        // a positive number both the price and its title are hidden together, and both branches
        // set visibility so recycled rows are correct.
        if (CommonUtils.toInt(item.getPrice()) > 0) {
            viewHolder.setText(R.id.tv_price, CommonUtils.safeTrim(item.getPrice()));
            viewHolder.setVisibility(R.id.tv_price_title, View.VISIBLE);
            viewHolder.setVisibility(R.id.tv_price, View.VISIBLE);
        } else {
            viewHolder.setVisibility(R.id.tv_price_title, View.GONE);
            viewHolder.setVisibility(R.id.tv_price, View.GONE);
        }

        // The listener is on the whole root row; the activity is tried first, and the tap is
        // ignored when no host is set or it is finishing.
        viewHolder.setOnClickListener(R.id.rl_root, v -> {
            if (activity != null && !activity.isFinishing()) {
                activity.setColor(item);
            } else if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.onColorSelected(item);
            }
        });
    }
}
