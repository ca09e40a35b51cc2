/*
 * Renders each share target as an icon with a label in a grid cell, resolving the label through
 * the context given at construction.
 */
package com.melvenia.guokuai.share;

import android.content.Context;

import com.melvenia.guokuai.R;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.share.ShareItem;

import java.util.List;

public class ShareAdapter extends SuperBaseAdapter<ShareItem> {
    public Context hostContext;

    public ShareAdapter(Context context, List<ShareItem> list) {
        super(context, list);
        this.hostContext = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final ShareItem item, int i) {
        baseViewHolder.setImageResource(R.id.item_img, item.iconRes);
        // labelRes is a string resource id, so hostContext has to be able to resolve resources
        // whenever rows bind.
        baseViewHolder.setText(R.id.item_text, hostContext.getString(item.labelRes));
    }

    @Override
    public int getItemViewLayoutId(int position, ShareItem bean) {
        return R.layout.item_gv_social;
    }
}
