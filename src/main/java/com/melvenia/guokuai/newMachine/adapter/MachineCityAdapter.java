/*
 * Lays out cities as a grid of fixed-width cells where any number of cities can be selected
 * through each CityBean's selected flag. A cell whose cid is "-1" is not a city to toggle: tapping
 * it asks the host to load more cities. Tapping any other cell flips its flag, redraws the list
 * and tells the host to refresh its national state. getSelectedCities and clearSelection let the
 * host read and reset the same flags.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.newMachine.activity.MachineQuoteActivity;
import com.melvenia.guokuai.newMachine.fragment.MachineQuoteFragment;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MachineCityAdapter extends SuperBaseAdapter<CityBean> {

    public MachineQuoteActivity activity;
    public MachineQuoteFragment fragment;
    /**
     * Cell width in pixels, computed once in the constructor as (screen width minus 120dp) divided
     * by 4; e.g. a 1080px screen at density 3 gives (1080 - 360) / 4 = 180px, with integer
     * division dropping any remainder.
     */
    public int itemWidth;

    public MachineCityAdapter(MachineQuoteActivity activity, List<CityBean> data) {
        super(activity, data);
        this.activity = activity;
        this.itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 120.0F)) / 4;
    }

    public MachineCityAdapter(MachineQuoteFragment fragment, List<CityBean> data) {
        super(fragment.getActivity(), data);
        this.fragment = fragment;
        // The fragment must already be attached, since its activity is used both for the base
        // adapter and for measuring the screen.
        this.itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(fragment.getActivity()) - ScreenUtils.getInstance().dpToPx(fragment.getActivity(), 120.0F)) / 4;
    }

    @Override
    public int getItemViewLayoutId(int i, CityBean item) {
        return R.layout.item_machine_city;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final CityBean item, int position) {
        // 设置item宽度
        ViewGroup.LayoutParams lp = viewHolder.getView(R.id.ll_root).getLayoutParams();
        // Forcing the root width on each bind gives four equal cells per row within the remaining
        // width.
        lp.width = itemWidth;
        viewHolder.getView(R.id.ll_root).setLayoutParams(lp);

        // replace removes every "市" in the trimmed name, not only a trailing one.
        viewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(item.getCname()).replace("市", ""));

        if (item.isSelected()) {
            viewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            viewHolder.getView(R.id.tv_name).setSelected(false);
        }

        viewHolder.setOnClickListener(R.id.tv_name, v -> {
            // The "-1" entry is never toggled, so it never appears in getSelectedCities.
            if (item.getCid().equals("-1")) {
                if (activity != null && !activity.isFinishing()) {
                    activity.setMoreCity();
                } else if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.loadMoreCities();
                }
            } else {
                // Toggling instead of clearing the others lets several cities be selected at once.
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
                if (activity != null && !activity.isFinishing()) {
                    activity.setNational();
                } else if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.updateNationalState();
                }
            }
        });
    }

    /**
     * Builds a new list in data order; it is empty when no city is selected.
     */
    public List<CityBean> getSelectedCities() {
        List<CityBean> selectedCities = new ArrayList<>();
        for (CityBean city : mData) {
            if (city.isSelected()) {
                selectedCities.add(city);
            }
        }
        return selectedCities;
    }

    /**
     * Only selected cities are reset, but the list is redrawn even when none were selected.
     */
    public void clearSelection() {
        for (CityBean city : mData) {
            if (city.isSelected()) {
                city.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
}
