/*
 * Lets the user pick one CapacityBean from tiles a third of the screen width less a 10dp margin,
 * and hands the pick to whichever screen created the adapter. The constructor used decides which
 * of five host fields is filled, and it derives the tile width from that host's activity. Each
 * bind sets the tile width, the trimmed value text and the selected state. A tap makes the tapped
 * bean the only selected one, refreshes the list and calls the host's capacity callback.
 */
package com.melvenia.guokuai.release.adapter;

import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.CapacityBean;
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

public class ReleaseCapacityAdapter extends SuperBaseAdapter<CapacityBean> {

    /**
     * Only the field matching the constructor used is set here. If none is set, or its activity is
     * finishing, a tap still changes the selection but calls no host.
     */
    public ReleaseFragment releaseFragment;

    public BuyingFragment buyingFragment;

    public ResubmitResourceActivity resubmitActivity;

    public ReleaseBuyingActivity buyingActivity;

    public ReleaseResourceActivity resourceActivity;

    // Width of one item: three per row across the screen, minus a 10dp margin
    public int itemWidth;

    /**
     * getActivity() is read twice, once for the context and once for the width, so it must return
     * the host activity at construction. With a 720px-wide screen and 10dp converting to 20px, the
     * width is (720 - 20) / 3 = 233px after truncation.
     */
    public ReleaseCapacityAdapter(ReleaseFragment fragment, List<CapacityBean> capacityBeans) {
        super(fragment.getActivity(),capacityBeans);
        this.releaseFragment = fragment;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(fragment.getActivity()) - ScreenUtils.getInstance().dpToPx(fragment.getActivity(), 10.0F)) / 3;
    }

    public ReleaseCapacityAdapter(BuyingFragment fragment, List<CapacityBean> capacityBeans) {
        super(fragment.getActivity(),capacityBeans);
        this.buyingFragment = fragment;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(fragment.getActivity()) - ScreenUtils.getInstance().dpToPx(fragment.getActivity(), 10.0F)) / 3;
    }

    /**
     * Activity hosts are their own context and width source.
     */
    public ReleaseCapacityAdapter(ResubmitResourceActivity activity, List<CapacityBean> capacityBeans) {
        super(activity,capacityBeans);
        this.resubmitActivity = activity;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }
    public ReleaseCapacityAdapter(ReleaseBuyingActivity activity, List<CapacityBean> capacityBeans) {
        super(activity,capacityBeans);
        this.buyingActivity = activity;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }
    public ReleaseCapacityAdapter(ReleaseResourceActivity activity, List<CapacityBean> capacityBeans) {
        super(activity,capacityBeans);
        this.resourceActivity = activity;
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }

    @Override
    public int getItemViewLayoutId(int position, CapacityBean capacityBean) {
        // Every capacity item shares one layout, giving the list a single view type.
        return R.layout.item_model;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CapacityBean data, int position) {
        // Setting the width on each bind makes every tile itemWidth pixels wide regardless of the
        // layout file.
        ViewGroup.LayoutParams params1 = baseViewHolder.getView(R.id.ll_root).getLayoutParams();
        params1.width = itemWidth;
        baseViewHolder.getView(R.id.ll_root).setLayoutParams(params1);

        baseViewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(data.getVal()));
        // The explicit false branch clears a highlight left over on a recycled holder.
        if (data.isSelected()) {
            baseViewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            baseViewHolder.getView(R.id.tv_name).setSelected(false);
        }

        baseViewHolder.setOnClickListener(R.id.tv_name, v -> {
            // Deselecting every bean first, then selecting the tapped one, leaves only the tapped
            // capacity selected, even if several were flagged before.
            for (CapacityBean bean : mData) {
                bean.setSelected(false);
            }
            data.setSelected(true);
            // notifyDataSetChanged rebinds every row, which is how the tile selected before loses
            // its highlight before the host is called.
            notifyDataSetChanged();
            // Report the selection to whichever host is set and still alive
            if (releaseFragment != null && releaseFragment.getActivity() != null && !releaseFragment.getActivity().isFinishing()) {
                releaseFragment.selectCapacity(data);
            }else if (buyingFragment != null && buyingFragment.getActivity() != null && !buyingFragment.getActivity().isFinishing()) {
                buyingFragment.onCapacitySelected(data);
            }else if (resubmitActivity != null && !resubmitActivity.isFinishing()) {
                resubmitActivity.selectCapacity(data);
            }else if (buyingActivity != null && !buyingActivity.isFinishing()) {
                buyingActivity.selectCapacity(data);
            }else if (resourceActivity != null && !resourceActivity.isFinishing()) {
                resourceActivity.selectCapacity(data);
            }
        });
    }
}
