/*
 * Fills each item_follow row in the followed-merchants list and routes its two taps back to
 * MyFollowActivity. The constructor converts 43dp to pixels once, and every bind requests the
 * avatar thumbnail at that size. A tap on the row opens the merchant's contact through
 * viewContact. The follow button calls follow with the item and the position it was bound at, so
 * the activity decides what changes.
 */
package com.melvenia.guokuai.mine.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.mine.activity.MyFollowActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

/**
 * @Description 我的关注列表适配器
 */
public class FollowAdapter extends SuperBaseAdapter<MerchantBean> {

    public MyFollowActivity activity;
    public int imageSize;

    public FollowAdapter(MyFollowActivity activity, List<MerchantBean> data) {
        super(activity, data);
        this.activity = activity;
        imageSize = ScreenUtils.getInstance().dpToPx(activity, 43.0F);
    }

    @Override
    public int getItemViewLayoutId(int position, MerchantBean item) {
        return R.layout.item_follow;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, MerchantBean item, int pos) {
        viewHolder.setImageUrl(R.id.sdv_image, CommonUtils.buildJpgThumbUrl(item.getHead(), imageSize), R.mipmap.ico_headportrait);
        viewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(item.getCompany()))
                .setText(R.id.tv_area, CommonUtils.simplifyRange(item.getResidence()))
                .setText(R.id.tv_address, CommonUtils.safeTrim(item.getAddr()));

        // The company name set just above is overwritten here when the company is null or empty,
        // so the row falls back to the phone value.
        if (TextUtils.isEmpty(item.getCompany())) {
            viewHolder.setText(R.id.tv_name, CommonUtils.maskPhone(item.getMobileno()));
        }
        // The string flags are compared with "1" after safeTrim. When both are "1" the franchisee
        // icon wins over the certified-merchant icon, and with neither the flag view is hidden so
        // a recycled row keeps no old badge.
        if (CommonUtils.safeTrim(item.getIsAgent()).equals("1") ||
                CommonUtils.safeTrim(item.getIsSecured()).equals("1")) {
            viewHolder.setVisible(R.id.iv_flag, true);
            if (CommonUtils.safeTrim(item.getIsAgent()).equals("1")) {
                viewHolder.setImageResource(R.id.iv_flag, R.mipmap.ico_franchisee);
            } else {
                viewHolder.setImageResource(R.id.iv_flag, R.mipmap.ico_certified_merchant);
            }
        } else {
            viewHolder.setVisible(R.id.iv_flag, false);
        }

        // Text and top drawable are both reset on every bind, since a recycled view may still
        // carry the other state.
        if (CommonUtils.safeTrim(item.getIsCollect()).equals("1")) {
            viewHolder.setText(R.id.tv_follow, R.string.followed);
            TextView textView = viewHolder.getView(R.id.tv_follow);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ico_follow_hl, 0, 0);
        } else {
            viewHolder.setText(R.id.tv_follow, R.string.follow);
            TextView textView = viewHolder.getView(R.id.tv_follow);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ico_follow, 0, 0);
        }
        // Taps are dropped once the activity is finishing, so no call reaches a closing screen.
        viewHolder.setOnClickListener(R.id.ll_root, v -> {
            if (activity != null && !activity.isFinishing()) {
                activity.viewContact(item);
            }
        });
        viewHolder.setOnClickListener(R.id.tv_follow, v -> {
            if (activity != null && !activity.isFinishing()) {
                activity.follow(item, pos);
            }
        });
    }
}
