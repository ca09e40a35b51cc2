/*
 * Shows machine models as a three-column grid on AddMachineActivity with the shared item_model
 * layout. Selection is single and lives in each MachineModelBean's selected flag; a tap clears
 * every flag, sets the tapped model, redraws and passes the model to
 * AddMachineActivity.selectModel.
 */
package com.melvenia.guokuai.newMachine.adapter;

import android.view.ViewGroup;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineModelBean;
import com.melvenia.guokuai.newMachine.activity.AddMachineActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class MachineSelectModelAdapter extends SuperBaseAdapter<MachineModelBean> {

    public AddMachineActivity activity;
    /**
     * Fixed cell width from (screen width minus 10dp) / 3, e.g. (1080 - 30) / 3 = 350px at density
     * 3; integer division drops the remainder.
     */
    public int itemWidth;

    public MachineSelectModelAdapter(AddMachineActivity activity, List<MachineModelBean> data) {
        super(activity, data);
        this.activity = activity;
        this.itemWidth = (ScreenUtils.getInstance().getActivityScreenWidth(activity) - ScreenUtils.getInstance().dpToPx(activity, 10.0F)) / 3;
    }

    @Override
    public int getItemViewLayoutId(int i, MachineModelBean item) {
        return R.layout.item_model;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final MachineModelBean item, int position) {
        // The width is forced on each bind so cells reused from the pool stay one third wide.
        ViewGroup.LayoutParams lp = viewHolder.getView(R.id.ll_root).getLayoutParams();
        lp.width = itemWidth;
        viewHolder.getView(R.id.ll_root).setLayoutParams(lp);

        // Shows the trimmed product name of the model.
        viewHolder.setText(R.id.tv_name, CommonUtils.safeTrim(item.getProName()));

        // Selected state is written in both branches to clear any state left from a previous item.
        if (item.isSelected()) {
            viewHolder.getView(R.id.tv_name).setSelected(true);
        } else {
            viewHolder.getView(R.id.tv_name).setSelected(false);
        }

        viewHolder.setOnClickListener(R.id.tv_name, v -> {
            // Unmarking every model first means only the tapped one stays selected after the
            // redraw.
            for (MachineModelBean model : mData) {
                model.setSelected(false);
            }

            item.setSelected(true);
            notifyDataSetChanged();

            // The activity gets the model after the grid updates, and only while it is not
            // finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.selectModel(item);
            }

        });
    }
}
