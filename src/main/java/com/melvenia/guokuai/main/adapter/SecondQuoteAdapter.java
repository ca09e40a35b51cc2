/*
 * Shows SecondQuoteBean entries as equal-width tiles inside a SecondQuoteActivity. Each tile is a
 * quarter of the screen width minus 46dp. A tap opens MetalQuoteActivity when urlIndex is "10999".
 * Otherwise it shows the quote's url in the activity's photo viewer, or calls the activity's
 * getTimestamp when the url is empty.
 */
package com.melvenia.guokuai.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.SecondQuoteBean;
import com.melvenia.guokuai.main.activity.MetalQuoteActivity;
import com.melvenia.guokuai.main.activity.SecondQuoteActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.ScreenUtils;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName: SecondQuoteAdapter
 */

public class SecondQuoteAdapter extends SuperBaseAdapter<SecondQuoteBean> {

    public SecondQuoteActivity activity;
    public int itemWidth;

    public SecondQuoteAdapter(SecondQuoteActivity activity, List<SecondQuoteBean> data) {
        super(activity, data);
        this.activity = activity;
        int screenWidth = ScreenUtils.getInstance().getActivityScreenWidth(activity);
        // Worked width: a 1080 px screen minus 46dp at density 3 (138 px) gives (1080 - 138) / 4 =
        // 235 px per tile.
        itemWidth = (screenWidth - ScreenUtils.getInstance().dpToPx(activity, 46.0F)) / 4;
    }

    @Override
    public int getItemViewLayoutId(int position, SecondQuoteBean obj) {
        return R.layout.item_second_quote;
    }

    @Override
    public void convert(BaseViewHolder holder, SecondQuoteBean quote, int position) {
        // The width is written into the root's existing layout params on every bind, so recycled
        // tiles keep the computed size.
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.ll_root).getLayoutParams();
        layoutParams.width = itemWidth;
        holder.getView(R.id.ll_root).setLayoutParams(layoutParams);
        ((ImageView) holder.getView(R.id.iv_icon)).setImageResource(quote.getIcon());
        holder.setText(R.id.tv_title, CommonUtils.safeTrim(quote.getTitle()));
        holder.getView(R.id.ll_root).setOnClickListener(v -> {
            // Taps are ignored once the activity is finishing.
            if (activity != null && !activity.isFinishing()) {
                if (CommonUtils.safeTrim(quote.getUrlIndex()).equals("10999")) {
                    MetalQuoteActivity.start(activity);
                } else {
                    // The photo viewer gets the single url and the icon's on-screen rectangle,
                    // starting at index 0.
                    if (!TextUtils.isEmpty(quote.getUrl())) {
                        List<String> paths = new ArrayList<>();
                        paths.add(quote.getUrl());
                        List<View> views = new ArrayList<>();
                        views.add(holder.getView(R.id.iv_icon));
                        activity.showPhotoView(paths, 0, CommonUtils.getGlobalVisibleRects(views), 1, itemWidth, 1);
                    } else {
                        activity.getTimestamp(quote, v);
                    }
                }
            }
        });
    }
}
