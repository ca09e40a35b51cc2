/*
 * Binds image URLs to full-size pages in a RecyclerView. Each bind sets the URL and two listeners
 * on the page view. The tap passes the holder's current position to hidePhotoView. The long press
 * opens an action sheet whose save item runs fetchBitmap, which decodes through the Fresco
 * pipeline and answers on the UI thread. The listener is optional; while none is set, taps and
 * fetched bitmaps are dropped.
 */
package com.melvenia.guokuai.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.melvenia.guokuai.R;

import java.util.ArrayList;
import java.util.List;

import app.shared.core.widget.dialog.ActionSheetDialog;
import app.util.CommonUtils;

/**
 * Des:大图浏览适配器
 * -----------------------------------------------------------
 * One full-size image per page of the photo viewer. A tap on an image asks the listener to hide
 * the viewer at that position; a long press offers to save the image and hands its bitmap to the
 * listener.
 */
public class ImgPagerAdapter extends RecyclerView.Adapter<ImgPagerAdapter.ImgViewHolder> {

    /**
     * 图片操作回调
     */
    public interface ImgPagerListener {
        void requestSaveImg(Bitmap bitmap);

        void hidePhotoView(int position);
    }

    public Context context;
    public List<String> images;
    public ImgPagerListener imgPagerListener;

    public ImgPagerAdapter(Context context, List<String> images) {
        this.context = context;
        // A null list becomes empty, so getItemCount returns 0; a given list is kept by reference.
        this.images = images == null ? new ArrayList<>() : images;
    }

    public void setImgPagerListener(ImgPagerListener listener) {
        imgPagerListener = listener;
    }

    /**
     * 替换显示的图片
     */
    public void setData(List<String> list) {
        images = list == null ? new ArrayList<>() : list;
        // Rebinds every page, since which items changed is not tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_pager, parent, false);
        return new ImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImgViewHolder holder, int position) {
        // The URL is captured at bind time, so a long press saves the image this holder was bound
        // to.
        final String url = images.get(position);
        holder.sdvImg.setImageURI(url);
        holder.sdvImg.setOnClickListener(v -> {
            if (imgPagerListener != null) {
                // The position is read at tap time, so it stays right after items move. It is
                // NO_POSITION (-1) while the holder has no data position.
                imgPagerListener.hidePhotoView(holder.getAdapterPosition());
            }
        });
        holder.sdvImg.setOnLongClickListener(v -> {
            // 保存图片到本地
            ActionSheetDialog dialog = new ActionSheetDialog(context);
            dialog.addItem(R.string.save_to_device, () -> fetchBitmap(url));
            dialog.show();
            // Returning true consumes the long press, so no tap fires after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Decodes the image through Fresco and hands a copy of the bitmap to the listener; the
     * pipeline's own bitmap is released once the callback returns.
     */
    private void fetchBitmap(String url) {
        if (url == null) {
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(url), context);
        // The subscriber runs on the UI thread, so the listener call and the toast both happen
        // there.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null && imgPagerListener != null) {
                    // The copy keeps the source bitmap's config and is immutable; from here on the
                    // listener owns it.
                    imgPagerListener.requestSaveImg(bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failed fetch or decode shows the save-failure toast, and nothing reaches the
                // listener.
                CommonUtils.showToastRes(context, R.string.save_fail);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public static class ImgViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdvImg;

        public ImgViewHolder(@NonNull View itemView) {
            super(itemView);
            sdvImg = itemView.findViewById(R.id.sdv_pager_img);
            // FIT_CENTER shows the whole image inside the page, letterboxed, instead of cropping
            // it.
            sdvImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }
}
