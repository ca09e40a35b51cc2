/*
 * Fills each income-list row from an IncomeBean. It shows the creation time through DateUtils and
 * the description passed through CommonUtils.removeSpaces. The amount is signed and colored by the
 * type code, and the name line falls back to CommonUtils.maskPhone of the mobile number when no
 * company is set.
 */
package com.melvenia.guokuai.invite.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.IncomeBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.List;

public class IncomeAdapter extends SuperBaseAdapter<IncomeBean> {
    public Context context;

    public IncomeAdapter(Context context, List<IncomeBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId(int position, IncomeBean item) {
        return R.layout.item_income;
    }

    @Override
    public void convert(BaseViewHolder holder, final IncomeBean item, int position) {
        holder
                .setText(R.id.tv_date_time, DateUtils.getInstance().formatDateTime(CommonUtils.toLong(item.getCreateTime())))
                .setText(R.id.tv_item, CommonUtils.removeSpaces(item.getDes()));
        // Only a type of "1" after trimming gets a plus sign and color_ff0000. Every other value,
        // such as "2" or a blank, gets a minus sign and color_00b785.
        if (CommonUtils.safeTrim(item.getType()).equals("1")) {
            holder.setText(R.id.tv_income, "+" + CommonUtils.formatCentsToYuan(item.getAmount()));
            holder.setTextColorRes(R.id.tv_income, R.color.color_ff0000);
        }else{
            holder.setText(R.id.tv_income, "-" + CommonUtils.formatCentsToYuan(item.getAmount()));
            holder.setTextColorRes(R.id.tv_income, R.color.color_00b785);
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the mobile
        // number instead.
        if (!TextUtils.isEmpty(item.getCompany())) {
            holder.setText(R.id.tv_name, CommonUtils.safeTrim(item.getCompany()));
        } else {
            holder.setText(R.id.tv_name, CommonUtils.maskPhone(item.getMobileno()));
        }
    }
}
