/*
 * Binds quote image entries for ManageQuoteImgActivity. Each row shows an optional description, a
 * time, a strip of square rounded thumbnails and a delete button. The thumbnails are created as
 * new views on every bind. Clicking one opens the activity's photo viewer on the row's full path
 * list at that thumbnail's index, and the delete button hands the row position back to the
 * activity.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.QuoteImgBean;
import com.melvenia.guokuai.newMachine.activity.ManageQuoteImgActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class QuoteImgAdapter extends SuperBaseAdapter<QuoteImgBean> {

    public int imageSize = 0;
    public ManageQuoteImgActivity activity;
    public int roundingRadius;
    public int itemMargin;

    public QuoteImgAdapter(ManageQuoteImgActivity activity, List<QuoteImgBean> data) {
        super(activity, data);
        this.activity = activity;
        // Thumbnail side is screen width less 95 dp, split four ways. At 1080 px and 3x density
        // this gives (1080 - 285) / 4 = 198 px after integer truncation. The same size is used
        // both for the layout and for the thumbnail URL.
        imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 95.0F)) / 4;
        roundingRadius = ScreenUtils.getInstance().dpToPx(activity, 5.0F);
        itemMargin = ScreenUtils.getInstance().dpToPx(activity, 10.0F);
    }


    @Override
    public int getItemViewLayoutId(int position, QuoteImgBean data) {
        return R.layout.item_quote_img;
    }

    @Override
    public void convert(BaseViewHolder holder, QuoteImgBean data, int position) {
        holder.setText(R.id.tv_des, CommonUtils.safeTrim(data.getDes())).setText(R.id.tv_date_time, CommonUtils.safeTrim(data.getCreatetime()));
        if (!TextUtils.isEmpty(data.getDes())) {
            holder.setVisibility(R.id.tv_des, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_des, View.GONE);
        }

        ((LinearLayout) holder.getView(R.id.ll_goods)).removeAllViews();
        // The strip was emptied just above because a recycled holder still holds its earlier
        // item's thumbnails. views and paths are created fresh on each bind and captured by every
        // thumbnail's click handler, so a tap always refers to this row's images.
        final List<View> views = new ArrayList<>();
        final List<String> paths = new ArrayList<>();
        LinearLayout.LayoutParams layoutParams = null;
        for (int i = 0; i < data.getFilepathImages().size(); i++) {
            paths.add(data.getFilepathImages().get(i));
            layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            layoutParams.setMargins(0, 0, itemMargin, 0);
            SimpleDraweeView imageView = new SimpleDraweeView(activity);
            // The loop index stored as the tag is read back on click as the position in paths of
            // the image to show first.
            imageView.setTag(i);
            views.add(imageView);
            imageView.setOnClickListener(view -> {
                if (activity != null && !activity.isFinishing()) {
                    activity.showPhotoView(paths, (Integer) view.getTag(), CommonUtils.getGlobalVisibleRects(views), 4, imageSize, 1);
                }
            });
            // Long presses are consumed and do nothing.
            imageView.setOnLongClickListener(view -> {
                return true;
            });
            ImageLoader.loadRoundedImage(activity, imageView, CommonUtils.buildJpgThumbUrl(data.getFilepathImages().get(i), imageSize), R.mipmap.ico_default, roundingRadius);
            ((LinearLayout) holder.getView(R.id.ll_goods)).addView(imageView, layoutParams);
        }

        holder.getView(R.id.tv_delete).setOnClickListener(view -> {
            if (activity != null && !activity.isFinishing()) {
                // The position passed here is the adapter position captured when this row was
                // bound.
                activity.deleteQuoteImg(position);
            }
        });
    }
}
