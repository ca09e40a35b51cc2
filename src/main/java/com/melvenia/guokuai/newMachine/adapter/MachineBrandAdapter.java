/*
 * Shows a brand list for the machine quote screen, keeping single selection in each
 * MachineBrandBean's selected flag rather than in an index. A tap clears every flag, marks the
 * tapped brand, redraws the list and then hands the brand to MachineQuoteActivity.setBrand or
 * MachineQuoteFragment.onBrandSelected, whichever host the adapter was built with.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.view.View;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineBrandBean;
import com.melvenia.guokuai.newMachine.activity.MachineQuoteActivity;
import com.melvenia.guokuai.newMachine.fragment.MachineQuoteFragment;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class MachineBrandAdapter extends SuperBaseAdapter<MachineBrandBean> {
    public MachineQuoteActivity activity;
    public MachineQuoteFragment fragment;

    public MachineBrandAdapter(MachineQuoteActivity activity, List<MachineBrandBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    public MachineBrandAdapter(MachineQuoteFragment fragment, List<MachineBrandBean> data) {
        super(fragment.getActivity(), data);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewLayoutId(int i, MachineBrandBean item) {
        return R.layout.item_machine_brand;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final MachineBrandBean item, final int position) {
        viewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(item.getCategoryName()));

        // The underline is GONE rather than INVISIBLE when unselected, so unselected rows take no
        // space for it.
        if (item.isSelected()) {
            viewHolder.getView(R.id.vw_line).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            viewHolder.getView(R.id.vw_line).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_name).setSelected(false);
        }

        viewHolder.setOnClickListener(R.id.tv_name, v -> {
            // Clearing every flag before setting this one keeps at most one brand selected;
            // notifyDataSetChanged then redraws all rows from the new flags.
            for (MachineBrandBean brand : mData) {
                brand.setSelected(false);
            }
            item.setSelected(true);
            notifyDataSetChanged();
            // The host is told only after the flags and views are updated; nothing is called if
            // the host is missing or finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.setBrand(item);
            } else if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.onBrandSelected(item);
            }
        });
    }
}
