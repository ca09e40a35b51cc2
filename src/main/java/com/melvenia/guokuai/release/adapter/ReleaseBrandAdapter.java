/*
 * Shows BrandBean items as single-choice tiles, each a third of the screen width less a margin,
 * and reports the tapped brand to the screen that owns the adapter. One of five constructors
 * stores the owning host and computes the tile width. convert sizes each tile, shows the trimmed
 * name and mirrors the bean's selected flag. A tap moves the flag to the tapped bean, redraws the
 * list and then calls the host.
 */
package com.melvenia.guokuai.release.adapter;

import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.mine.activity.ResubmitResourceActivity;
import com.melvenia.guokuai.release.activity.ReleaseBuyingActivity;
import com.melvenia.guokuai.release.activity.ReleaseResourceActivity;
import com.melvenia.guokuai.release.fragment.BuyingFragment;
import com.melvenia.guokuai.release.fragment.ReleaseFragment;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.ScreenUtils;
import app.util.CommonUtils;

import java.util.List;

/**
 * @description: 品牌
 */
public class ReleaseBrandAdapter extends SuperBaseAdapter<BrandBean> {

    /**
     * Each constructor fills only one of these five host fields, and the others stay null unless
     * set from outside. The tap handler calls the first live one in this order.
     */
    public ReleaseFragment releaseFragment;

    public BuyingFragment buyingFragment;

    public ResubmitResourceActivity resubmitActivity;

    public ReleaseBuyingActivity buyingActivity;

    public ReleaseResourceActivity resourceActivity;

    // Width of one item: three per row across the screen, minus a 10dp margin
    public int itemWidth;

    /**
     * The fragment's activity serves as both context and width source, so the fragment must be
     * attached when this runs. Example: on a 1080px screen where 10dp is 30px, the width is (1080
     * - 30) / 3 = 350px, and integer division drops any remainder.
     */
    public ReleaseBrandAdapter(ReleaseFragment fragment, List<BrandBean> beans) {
        super(fragment.getActivity(),beans);
        this.releaseFragment = fragment;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(fragment.getActivity()) - ScreenUtils.getInstance().dpToPx(fragment.getActivity(), 10.0F)) / 3;
    }

    public ReleaseBrandAdapter(BuyingFragment fragment, List<BrandBean> beans) {
        super(fragment.getActivity(),beans);
        this.buyingFragment = fragment;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(fragment.getActivity()) - ScreenUtils.getInstance().dpToPx(fragment.getActivity(), 10.0F)) / 3;
    }

    public ReleaseBrandAdapter(ResubmitResourceActivity activity, List<BrandBean> beans) {
        super(activity,beans);
        this.resubmitActivity = activity;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }
    public ReleaseBrandAdapter(ReleaseBuyingActivity activity, List<BrandBean> beans) {
        super(activity,beans);
        this.buyingActivity = activity;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }
    public ReleaseBrandAdapter(ReleaseResourceActivity activity, List<BrandBean> beans) {
        super(activity,beans);
        this.resourceActivity = activity;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }

    @Override
    public int getItemViewLayoutId(int position, BrandBean brandBean) {
        return R.layout.item_model;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BrandBean data, int position) {
        // The root width is overwritten on every bind, so whatever the layout declares, each tile
        // ends up itemWidth pixels wide.
        ViewGroup.LayoutParams params1 = baseViewHolder.getView(R.id.ll_root).getLayoutParams();
        params1.width = itemWidth;
        baseViewHolder.getView(R.id.ll_root).setLayoutParams(params1);

        baseViewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(data.getName()));

        // Both branches matter because holders are recycled: a reused view could otherwise keep
        // the selected look of the bean it showed before.
        if (data.isSelected()) {
            baseViewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            baseViewHolder.getView(R.id.tv_name).setSelected(false);
        }

        baseViewHolder.setOnClickListener(R.id.tv_name, v -> {
            // Clearing every bean first keeps at most one brand selected.
            for (BrandBean bean : mData) {
                bean.setSelected(false);
            }
            data.setSelected(true);
            // A full refresh rebinds all rows so the tile chosen before loses its highlight. The
            // host is told only after the beans already hold the new choice.
            notifyDataSetChanged();

            // Report the selection to whichever host is set and still alive
            if (releaseFragment != null && releaseFragment.getActivity() != null && !releaseFragment.getActivity().isFinishing()) {
                releaseFragment.selectBrand(data);
            }else if (buyingFragment != null && buyingFragment.getActivity() != null && !buyingFragment.getActivity().isFinishing()) {
                buyingFragment.onBrandSelected(data);
            }else if (resubmitActivity != null && !resubmitActivity.isFinishing()) {
                resubmitActivity.selectBrand(data);
            }else if (buyingActivity != null && !buyingActivity.isFinishing()) {
                buyingActivity.selectBrand(data);
            }else if (resourceActivity != null && !resourceActivity.isFinishing()) {
                resourceActivity.selectBrand(data);
            }

        });

    }
}
