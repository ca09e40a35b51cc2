/*
 * Binds the seller's machine quotes on ManageQuoteActivity: a stock icon, description, price,
 * status text and a shelf button whose label depends on the enabled flag. Two buttons act on each
 * row: the shelf button reports the row's position to the activity, and the update button opens
 * AddMachineActivity with that row's MachineBean.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.view.View;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.newMachine.activity.AddMachineActivity;
import com.melvenia.guokuai.newMachine.activity.ManageQuoteActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class MachineQuoteAdapter extends SuperBaseAdapter<MachineBean> {

    public ManageQuoteActivity activity;

    public MachineQuoteAdapter(ManageQuoteActivity activity, List<MachineBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId(int i, MachineBean item) {
        return R.layout.item_machine_quote;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final MachineBean item, final int position) {
        // The in-stock icon is the default; only a trimmed num equal to "0" switches to the
        // out-of-stock icon, placed at the right of the name.
        int resId = R.mipmap.ico_instock;
        if (CommonUtils.safeTrim(item.getNum()).equals("0")) {
            resId = R.mipmap.ico_out_of_stock;
        }
        ((TextView) viewHolder.getView(R.id.tv_name))
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        // The setters chain because each returns the holder.
        viewHolder.setText(R.id.tv_name, CommonUtils.describeMachine(item))
                .setText(R.id.tv_price, CommonUtils.safeTrim(item.getPriceStr()))
                .setText(R.id.tv_status, CommonUtils.safeTrim(item.getDes()));

        // A trimmed enabled of "0" shows the iv_status overlay and labels the button put_shelf;
        // any other value hides the overlay and shows pull_shelf.
        if (CommonUtils.safeTrim(item.getEnabled()).equals("0")) {
            viewHolder.setVisibility(R.id.iv_status, View.VISIBLE);
            viewHolder.setText(R.id.tv_operate_shelf, R.string.put_shelf);
        } else {
            viewHolder.setVisibility(R.id.iv_status, View.GONE);
            viewHolder.setText(R.id.tv_operate_shelf, R.string.pull_shelf);
        }

        viewHolder.getView(R.id.tv_operate_shelf).setOnClickListener(v -> {
            if (activity != null && !activity.isFinishing()) {
                // Passes the bound position, not the bean, so the activity looks the item up in
                // its own list by index.
                activity.operateShelf(position);
            }
        });

        viewHolder.getView(R.id.tv_update_quote).setOnClickListener(v -> {
            if (activity != null && !activity.isFinishing()) {
                // Opens the edit screen with this row's bean.
                AddMachineActivity.start(activity, item);
            }
        });
    }
}
