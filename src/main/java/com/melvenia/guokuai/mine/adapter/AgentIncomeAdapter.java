/*
 * Binds each agent income record to one item_income row. The creation time goes through
 * CommonUtils.toLong and is then formatted as a date-time. The description has its spaces removed,
 * and the profit goes through formatCentsToYuan with a leading plus sign. The name cell prefers
 * the company and falls back to the phone number.
 */
package com.melvenia.guokuai.mine.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.AgentIncomeBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.List;

public class AgentIncomeAdapter extends SuperBaseAdapter<AgentIncomeBean> {

    public Context context;

    public AgentIncomeAdapter(Context context, List<AgentIncomeBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId(int position, AgentIncomeBean item) {
        return R.layout.item_income;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, AgentIncomeBean item, int pos) {
        viewHolder.setText(R.id.tv_date_time, DateUtils.getInstance().formatDateTime(CommonUtils.toLong(item.getCreateTime())))
                .setText(R.id.tv_item, CommonUtils.removeSpaces(item.getDes()))
                .setText(R.id.tv_income, "+" + CommonUtils.formatCentsToYuan(item.getProfit()));

        // A null or empty company counts as missing, so the row shows the phone value passed
        // through maskPhone instead.
        if (!TextUtils.isEmpty(item.getDcompany())) {
            viewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(item.getDcompany()));
        } else {
            viewHolder.setText(R.id.tv_name, CommonUtils.maskPhone(item.getDmobileno()));
        }
    }
}
