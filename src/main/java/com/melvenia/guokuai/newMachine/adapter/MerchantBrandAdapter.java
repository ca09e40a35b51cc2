/*
 * Shows a merchant's brand categories as fixed-width tiles, two to a row, and reports each tap to
 * NMMerchantDetailActivity. The selected flag on each MachineBrandBean sets the label's selected
 * state in convert, and the click handler moves that flag to the tapped item.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineBrandBean;
import com.melvenia.guokuai.newMachine.activity.NMMerchantDetailActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class MerchantBrandAdapter extends SuperBaseAdapter<MachineBrandBean> {

    public NMMerchantDetailActivity activity;
    public int itemWidth;

    public MerchantBrandAdapter(NMMerchantDetailActivity activity, List<MachineBrandBean> data) {
        super(activity, data);
        this.activity = activity;
        // Screen width less 110 dp, halved with integer division. At 1080 px and 3x density this
        // is (1080 - 330) / 2 = 375 px.
        itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 110.0F)) / 2;
    }

    @Override
    public int getItemViewLayoutId(int position, MachineBrandBean data) {
        return R.layout.item_model;
    }

    @Override
    public void convert(BaseViewHolder holder, MachineBrandBean data, int position) {
        ViewGroup.LayoutParams params = holder.getView(R.id.ll_root).getLayoutParams();
        params.width = itemWidth;
        holder.getView(R.id.ll_root).setLayoutParams(params);
        holder.setText(R.id.tv_name, CommonUtils.safeTrim(data.getCategoryName()));

        if (data.isSelected()) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
        holder.setOnClickListener(R.id.tv_name, view -> {
            // Flags are reset and the list redrawn only when the tap picks a new brand.
            // selectBrand below runs on every tap, including a repeat tap on the current brand.
            if (!data.isSelected()) {
                for (MachineBrandBean brand : mData) {
                    brand.setSelected(false);
                }
                data.setSelected(true);
                notifyDataSetChanged();
            }

            activity.selectBrand(data);
        });
    }

}
