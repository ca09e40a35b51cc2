/*
 * Lists machine quote search results. Each row shows the keyword and a model line of product name,
 * volume and colour joined by single spaces. Tapping a row opens QuoteListActivity through its
 * start helper, passing that same model line, the entry's vcolorId and an empty last argument.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.content.Context;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.newMachine.activity.QuoteListActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;

import java.util.List;

public class SearchQuoteAdapter extends SuperBaseAdapter<MachineBean> {

    public Context context;

    public SearchQuoteAdapter(Context context, List<MachineBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId(int position, MachineBean data) {
        return R.layout.item_search_quote;
    }

    @Override
    public void convert(BaseViewHolder holder, MachineBean data, int position) {
        holder.setText(R.id.tv_name, CommonUtils.safeTrim(data.getKeyword())).setText(R.id.tv_model, CommonUtils.safeTrim(data.getProName()) + " " + CommonUtils.safeTrim(data.getVolume()) + " " + CommonUtils.safeTrim(data.getColor()));
        holder.getView(R.id.ll_root).setOnClickListener(view -> {
            // The model line is rebuilt from the bean at tap time rather than read from the view,
            // so it reflects the bean's current values.
            String name = CommonUtils.safeTrim(data.getProName()) + " " + CommonUtils.safeTrim(data.getVolume()) + " " + CommonUtils.safeTrim(data.getColor());
            QuoteListActivity.start(context, name, data.getVcolorId(), "");
        });
    }
}
