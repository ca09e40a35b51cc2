/*
 * Fills each notice row with its title, creation time and content, and picks the header icon from
 * the notice kind. The base adapter calls convert for each bound row, and getItemViewLayoutId
 * gives every item the same row layout.
 */
package com.melvenia.guokuai.notice.adapter;

import android.content.Context;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.NoticeBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class NoticeAdapter extends SuperBaseAdapter<NoticeBean> {
    public Context context;

    public NoticeAdapter(Context context, List<NoticeBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, NoticeBean item, int position) {
        // Title and time are trimmed through safeTrim, while the content is passed through
        // maskPhone before it is shown.
        holder.setText(R.id.tv_title, CommonUtils.safeTrim(item.getTitle()))
                .setText(R.id.tv_date_time, CommonUtils.safeTrim(item.getCreateTime()))
                .setText(R.id.tv_content, CommonUtils.maskPhone(item.getContent()));

        // 1系统通知，2悬赏通知，3小助手，4会员权益
        switch (item.getKind()) {
            // A kind outside "1" to "4" matches no case and sets no icon, so the row keeps the
            // image its view already holds.
            case "1": // 系统通知
                holder.setImageResource(R.id.iv_head, R.mipmap.ico_sys_notice);
                break;
            case "2": // 悬赏通知
                holder.setImageResource(R.id.iv_head, R.mipmap.ico_reward);
                break;
            case "3": // 小助手
                holder.setImageResource(R.id.iv_head, R.mipmap.ico_assistant);
                break;
            case "4": // 会员权益提醒
                holder.setImageResource(R.id.iv_head, R.mipmap.ico_present_vip);
                break;
        }
    }

    @Override
    public int getItemViewLayoutId(int position, NoticeBean item) {
        return R.layout.item_notice;
    }
}
