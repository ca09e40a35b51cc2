/*
 * Presents ModelBean items as tiles sized to a third of the screen width less 10dp, keeps a single
 * model selected and forwards each tap to the hosting screen. Five constructors cover the five
 * possible hosts, and each one stores its host and computes the shared tile width. convert applies
 * that width, the trimmed name and the selected flag to the row. The tap listener resets all
 * flags, selects the tapped model, redraws, and then calls the host's model callback.
 */
package com.melvenia.guokuai.release.adapter;

import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ModelBean;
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

public class ReleaseModelAdapter extends SuperBaseAdapter<ModelBean> {

    /**
     * These host fields are checked in declaration order when an item is tapped. Each constructor
     * assigns just one of them, so normally only that host hears about taps.
     */
    public ReleaseFragment releaseFragment;

    public BuyingFragment buyingFragment;

    public ResubmitResourceActivity resubmitActivity;

    public ReleaseBuyingActivity buyingActivity;

    public ReleaseResourceActivity resourceActivity;

    // Width of one item: three per row across the screen, minus a 10dp margin
    public int itemWidth;

    /**
     * Requires an attached fragment, since its activity is the context and the source of the
     * screen width. For example, a 1440px screen with 10dp at 40px yields (1440 - 40) / 3 = 466px,
     * the fraction cut off by integer division.
     */
    public ReleaseModelAdapter(ReleaseFragment fragment, List<ModelBean> beans) {
        super(fragment.getActivity(),beans);
        this.releaseFragment = fragment;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(fragment.getActivity()) - ScreenUtils.getInstance().dpToPx(fragment.getActivity(), 10.0F)) / 3;
    }

    public ReleaseModelAdapter(BuyingFragment fragment, List<ModelBean> beans) {
        super(fragment.getActivity(),beans);
        this.buyingFragment = fragment;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(fragment.getActivity()) - ScreenUtils.getInstance().dpToPx(fragment.getActivity(), 10.0F)) / 3;
    }

    public ReleaseModelAdapter(ResubmitResourceActivity activity, List<ModelBean> beans) {
        super(activity,beans);
        this.resubmitActivity = activity;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }
    public ReleaseModelAdapter(ReleaseBuyingActivity activity, List<ModelBean> beans) {
        super(activity,beans);
        this.buyingActivity = activity;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }
    public ReleaseModelAdapter(ReleaseResourceActivity activity, List<ModelBean> beans) {
        super(activity,beans);
        this.resourceActivity = activity;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }

    @Override
    public int getItemViewLayoutId(int position, ModelBean modelBean) {
        // A single layout for all positions means tiles never differ in view type.
        return R.layout.item_model;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ModelBean data, int position) {
        // The root's width is replaced on each bind so every model tile is exactly itemWidth
        // pixels wide.
        ViewGroup.LayoutParams params1 = baseViewHolder.getView(R.id.ll_root).getLayoutParams();
        params1.width = itemWidth;
        baseViewHolder.getView(R.id.ll_root).setLayoutParams(params1);

        baseViewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(data.getName()));
        // Setting both true and false stops a recycled holder from showing a stale highlight.
        if (data.isSelected()) {
            baseViewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            baseViewHolder.getView(R.id.tv_name).setSelected(false);
        }

        baseViewHolder.setOnClickListener(R.id.tv_name, v -> {
            // Resetting all models before marking the tapped one enforces a single selection.
            for (ModelBean datum : mData) {
                datum.setSelected(false);
            }
            data.setSelected(true);
            // Refreshing the whole list redraws the old selection as unselected. The callbacks
            // below run afterward, so the host receives a bean already marked selected.
            notifyDataSetChanged();

            // Report the selection to whichever host is set and still alive
            if (releaseFragment != null && releaseFragment.getActivity() != null && !releaseFragment.getActivity().isFinishing()){
                releaseFragment.selectModel(data);
            }else if (buyingFragment != null && buyingFragment.getActivity() != null && !buyingFragment.getActivity().isFinishing()){
                buyingFragment.onModelSelected(data);
            }else if (resubmitActivity != null && !resubmitActivity.isFinishing()){
                resubmitActivity.selectModel(data);
            }else if (buyingActivity != null && !buyingActivity.isFinishing()){
                buyingActivity.selectModel(data);
            }else if (resourceActivity != null && !resourceActivity.isFinishing()){
                resourceActivity.selectModel(data);
            }

        });
    }
}
