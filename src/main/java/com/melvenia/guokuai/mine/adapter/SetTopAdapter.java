/*
 * Binds each top-placement record to an item_my_set_top row with its time span, a label chosen by
 * business type, and text from CommonUtils.describeSetTop.
 */
package com.melvenia.guokuai.mine.adapter;

import android.content.Context;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.SetTopBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.List;

public class SetTopAdapter extends SuperBaseAdapter<SetTopBean> {

	public Context context;

	public SetTopAdapter(Context context, List<SetTopBean> data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public int getItemViewLayoutId(int position, SetTopBean item) {
		return R.layout.item_my_set_top;
	}
	
	@Override
	public void convert(BaseViewHolder viewHolder, SetTopBean item, int pos) {
		// When formatDate gives the same text for start and end, the row shows the full start
		// date-time, a tilde, then only the end's time. Otherwise both ends are shown as full
		// date-times. A business type of "1" after trimming labels the row as a release, and
		// anything else labels it as buying.
		viewHolder.setText(R.id.tv_set_top_time, DateUtils.getInstance().formatDate(item.getStartTime()).equals(DateUtils.getInstance().formatDate(item.getEndTime()))?
				DateUtils.getInstance().formatDateTime(item.getStartTime()) + "~" +DateUtils.getInstance().formatTimeOnly(item.getEndTime()):
					DateUtils.getInstance().formatDateTime(item.getStartTime()) + "~" +
							DateUtils.getInstance().formatDateTime(item.getEndTime()))
		.setText(R.id.tv_type, CommonUtils.safeTrim(item.getBtype()).equals("1") ? context.getString(R.string.my_release) : context
				.getString(R.string.my_buying))
		.setText(R.id.tv_content, CommonUtils.describeSetTop(item));
	}

}
