/*
 * Binds each MachineBean to an item_all_machine row showing the machine description, a formatted
 * timestamp and either a price or a phone-inquiry text. convert runs once per bound row and writes
 * every view in both branches of each check, so a recycled row never keeps values from an earlier
 * item.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.List;

public class AllMachineAdapter extends SuperBaseAdapter<MachineBean> {

    /**
     * Kept only to resolve the tel_ask string when a row has no positive price.
     */
    public Context context;

    public AllMachineAdapter(Context context, List<MachineBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId(int i, MachineBean item) {
        return R.layout.item_all_machine;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final MachineBean item, int position) {
        viewHolder.setText(R.id.tv_name, CommonUtils.describeMachine(item));
        // Prefers the update time and falls back to the create time only when the update time is
        // empty.
        if (!TextUtils.isEmpty(item.getUpdateTime())) {
            viewHolder.setText(R.id.tv_date_time, DateUtils
                    .getInstance().formatDateTime(item.getUpdateTime()));
        }else{
            viewHolder.setText(R.id.tv_date_time, DateUtils
                    .getInstance().formatDateTime(item.getCreateTime()));
        }
        // The price shows only when toInt of priceStr is above zero; for "0" or any value toInt
        // does not turn into a positive number, the unit label is hidden and tel_ask replaces the
        // price.
        if (CommonUtils.toInt(item.getPriceStr()) > 0) {
            viewHolder.setVisibility(R.id.tv_unit, View.VISIBLE);
            viewHolder.setText(R.id.tv_price, CommonUtils.safeTrim(item.getPriceStr()));
        } else {
            viewHolder.setVisibility(R.id.tv_unit, View.GONE);
            viewHolder.setText(R.id.tv_price,context.getString(R.string.tel_ask));
        }

    }
}
