/*
 * Fills each row of the invite list from a MerchantBean: a name, user-id and registration-time
 * strings, an optional badge icon, and a tap on the user area that calls CommonUtils.callPhone
 * with the row's mobile number. The adapter holds the InviteListActivity both for string resources
 * and as the context for the call. refresh redraws every row after the caller changes the list.
 */
package com.melvenia.guokuai.invite.adapter;

import android.text.TextUtils;
import android.view.View;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.invite.activity.InviteListActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class InviteListAdapter extends SuperBaseAdapter<MerchantBean> {

    public InviteListActivity activity;

    public InviteListAdapter(InviteListActivity activity, List<MerchantBean> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, MerchantBean item) {
        return R.layout.item_invite_list;
    }

    /**
     * The listener is set again on every bind, replacing whatever a recycled holder carried, so a
     * tap always uses the number of the item currently shown.
     */
    private void bindCallAction(BaseViewHolder holder, final MerchantBean item, int position) {
        holder.getView(R.id.ll_user).setOnClickListener(v -> {
            CommonUtils.callPhone(activity, item.getMobileno());
        });
    }

    @Override
    public void convert(BaseViewHolder holder, final MerchantBean item, int position) {
        holder.setText(R.id.tv_name, CommonUtils.safeTrim(item.getCompany()))
                .setText(R.id.tv_id, activity.getString(R.string.user_id, CommonUtils.safeTrim(item.getId())))
                .setText(R.id.tv_date_time, activity.getString(R.string.register_time, CommonUtils.safeTrim(item.getCreatetime())));
        // The trimmed company written just above is overwritten here when the company is null or
        // empty.
        if (TextUtils.isEmpty(item.getCompany())) {
            holder.setText(R.id.tv_name, CommonUtils.maskPhone(item.getMobileno()));
        }
        // The agent flag takes precedence. isAgent "1" shows ico_franchisee whatever isSecured
        // holds. isAgent "0" with isSecured "1" shows ico_certified_merchant. If neither is "1",
        // the badge is hidden explicitly, so a recycled row never keeps an earlier item's icon.
        if (CommonUtils.safeTrim(item.getIsAgent()).equals("1") ||
                CommonUtils.safeTrim(item.getIsSecured()).equals("1")) {
            holder.setVisible(R.id.iv_flag, true);
            if (CommonUtils.safeTrim(item.getIsAgent()).equals("1")) {
                holder.setImageResource(R.id.iv_flag, R.mipmap.ico_franchisee);
            } else {
                holder.setImageResource(R.id.iv_flag, R.mipmap.ico_certified_merchant);
            }
        } else {
            holder.setVisible(R.id.iv_flag, false);
        }
        bindCallAction(holder, item, position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
