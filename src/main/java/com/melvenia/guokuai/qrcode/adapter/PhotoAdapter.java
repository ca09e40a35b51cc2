/*
 * Feeds a three-column photo grid for picking an image to scan. Each cell shows one ImageInfo's
 * file as a square thumbnail, plus a check icon when that file's path appears in selectedPaths.
 * getView reuses cells through a ViewHolder stored in the view tag and sizes them from itemSize,
 * which the constructor computes once. refreshView swaps both lists and redraws.
 */
package com.melvenia.guokuai.qrcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ImageInfo;

import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

/**
 * 扫描二维码相册适配器
 */
public class PhotoAdapter extends BaseAdapter {

    public Context context;
    public List<ImageInfo> imageInfos;
    public List<String> selectedPaths;
    public LayoutInflater inflater;
    public ViewHolder holder;
    /**
     * Side of each square cell in pixels: the screen width less two 4dp gaps, split by three. With
     * a 1080px screen and 12px per gap that is (1080 - 24) / 3 = 352.
     */
    public int itemSize;

    public PhotoAdapter(Context context, List<ImageInfo> imageInfos, List<String> selectedPaths) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageInfos = imageInfos;
        this.selectedPaths = selectedPaths;
        itemSize = (ScreenUtils.getInstance().getDisplayMetricsCache().widthPixels -ScreenUtils.getInstance().dpToPx(context,4.0F)*2)/3;
    }

    @Override
    public int getCount() {
        return imageInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return imageInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A view without a tag is treated as new, so a holder is only read from views this adapter
        // built.
        if(view == null || view.getTag() == null){
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.item_selectphoto, null);
            holder.image = view.findViewById(R.id.imageView);
            holder.selectedIcon = view.findViewById(R.id.iv_selectImage);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // The icon is reset first because a recycled cell may still show it from the photo it held
        // before.
        holder.selectedIcon.setVisibility(View.GONE);
        // Linear search by file path, where the first match shows the icon. A null or empty list
        // leaves every cell unchecked.
        if(selectedPaths != null && selectedPaths.size() >0){
            for(int j = 0;j<selectedPaths.size(); j++){
                if(selectedPaths.get(j).equals(imageInfos.get(i).getPath_file())){
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        holder.image.setTag("");
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.width = params.height = itemSize;
        holder.image.setLayoutParams(params);
        ImageInfo imageInfo = imageInfos.get(i);
        if(imageInfo != null) {
            ImageLoader.loadImage(holder.image, imageInfo.getPath_file(), 150, 150);
        }
        return view;
    }

    public void refreshView(List<ImageInfo> datas, List<String> selectedPaths){
        this.imageInfos = datas;
        this.selectedPaths = selectedPaths;
        notifyDataSetChanged();
    }

    public class ViewHolder{
        public SimpleDraweeView image;
        public ImageView selectedIcon;
    }
}
