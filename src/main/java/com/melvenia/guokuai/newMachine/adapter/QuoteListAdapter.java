/*
 * Binds merchant quotes in QuoteListActivity. Each row shows a time, a status text, a price or a
 * call-to-ask label, and the merchant's city and name. Tapping the row asks the activity for the
 * merchant's details, and tapping the phone icon asks for the merchant's contact. Both taps act
 * only while the activity is not finishing.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.text.TextUtils;
import android.view.View;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.newMachine.activity.QuoteListActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.List;

public class QuoteListAdapter extends SuperBaseAdapter<MachineBean> {

    public QuoteListActivity activity;

    public QuoteListAdapter(QuoteListActivity activity, List<MachineBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, MachineBean data) {
        return R.layout.item_quote_list;
    }

    @Override
    public void convert(BaseViewHolder holder, MachineBean data, int position) {
        String dateTime = "";
        // The update time is shown when present; otherwise the creation time is formatted instead.
        if (!TextUtils.isEmpty(data.getUpdateTime())) {
            dateTime = DateUtils.getInstance().formatDateTime(data.getUpdateTime());
        } else {
            dateTime = DateUtils.getInstance().formatDateTime(data.getCreateTime());
        }
        holder.setText(R.id.tv_date_time, dateTime).setText(R.id.tv_status, CommonUtils.safeTrim(data.getDes()));

        // A price string that converts to a positive integer, such as "1200", is shown with its
        // unit. A price of "0" hides the unit and puts the tel_ask text in the price field.
        if (CommonUtils.toInt(data.getPriceStr()) > 0) {
            holder.setVisibility(R.id.tv_unit, View.VISIBLE);
            holder.setText(R.id.tv_price, CommonUtils.safeTrim(data.getPriceStr()));
        } else {
            holder.setVisibility(R.id.tv_unit, View.GONE);
            holder.setText(R.id.tv_price, activity.getString(R.string.tel_ask));
        }

        String name = "";
        // The company name is preferred. Without one, the mobile number is shown after passing
        // through CommonUtils.maskPhone.
        if (!TextUtils.isEmpty(data.getCompany())) {
            name = data.getCompany();
        } else {
            name = CommonUtils.maskPhone(data.getMobileno());
        }

        // When a house number is present, the name and number are combined through the
        // machine_merchant_info string. In both cases the city label comes first.
        if (!TextUtils.isEmpty(CommonUtils.safeTrim(data.getHousenum()))) {
            holder.setText(R.id.tv_name, CommonUtils.getCityLabel(data.getResidence()) + activity.getString(R.string.machine_merchant_info, CommonUtils.safeTrim(name), CommonUtils.safeTrim(data.getHousenum())));
        } else {
            holder.setText(R.id.tv_name, CommonUtils.getCityLabel(data.getResidence()) + CommonUtils.safeTrim(name));
        }

        holder.getView(R.id.ll_root).setOnClickListener(view -> {
            if (activity != null && !activity.isFinishing()) {
                activity.getMerchantInfo(data);
            }
        });

        holder.getView(R.id.iv_tel).setOnClickListener(view -> {
            if (activity != null && !activity.isFinishing()) {
                activity.getMachineMerContact(data);
            }
        });
    }
}
