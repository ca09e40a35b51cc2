package app.base.core.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.bean.FuncBean;
import com.melvenia.guokuai.view.Banner.ConvenientBanner;

/**
 * Des:首页轮播图的一页
 * -----------------------------------------------------------
 * Shows the ad's image, filling the page.
 */
public class BannerViewHolder implements ConvenientBanner.Holder<FuncBean> {

    public SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, FuncBean data) {
        imageView.setImageURI(data == null ? null : data.getIcon());
    }
}
