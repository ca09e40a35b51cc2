/*
 * Shows an agent's income: three totals at the top and a paged list of income entries below, with
 * an empty state when the list has no rows. On create, after binding the views, it sets the list
 * up for load-more only, then requests the totals and the first page through one lazily made
 * AgentIncomePresenter. The presenter calls back into getTotalAgentIncomeResult,
 * getAgentIncomeResult or requestFailureWithCode. The page counter is shared by the loader and the
 * result handler: each request sends the current page, and only a non-empty result advances it.
 * onDestroy detaches and drops the presenter.
 */
package com.melvenia.guokuai.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.AgentIncomeBean;
import com.melvenia.guokuai.bean.AgentTotalIncomeBean;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.mine.adapter.AgentIncomeAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.agent.view.AgentIncomeView;
import app.mvp.presenter.AgentIncomePresenter;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentActivity extends BaseActivity implements SuperRecyclerView.LoadingListener, AgentIncomeView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_total_income)
    public TextView tvTotalIncome;
    @BindView(R.id.tv_this_month_income)
    public TextView tvThisMonthIncome;
    @BindView(R.id.tv_last_month_income)
    public TextView tvLastMonthIncome;
    @BindView(R.id.srv_income)
    public SuperRecyclerView srvIncome;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    public AgentIncomePresenter presenter;
    /**
     * Rows asked for per request; a page shorter than this is also read as the end of the list.
     */
    public final int pageSize = 15;
    /**
     * 1-based number of the next page to request; onRefresh resets it to 1 and only a page that
     * returns rows advances it.
     */
    public int page = 1;
    public AgentIncomeAdapter adapter;

    /**
     * fromSelf shows the loading dialog only for the first load from initView; refresh and
     * load-more rely on the list's own indicators. When offline, the indicators are stopped and,
     * if there are no rows, the network-error tip is shown.
     */
    private void loadIncome(boolean fromSelf) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new AgentIncomePresenter(this);
            }
            Map<String, String> param = new HashMap<>();
            param.put("page", page + "");
            param.put("limit", pageSize + "");
            if (fromSelf) {
                DialogUtils.getInstance().showLoading(getActivity());
            }
            presenter.fetchAgentIncome(CommonUtils.addStringDeviceInfo(getActivity(), param));
        } else {
            srvIncome.completeRefresh();
            srvIncome.completeLoadMore();
            updateEmptyView(1);
        }
    }

    private void loadTotalIncome() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new AgentIncomePresenter(this);
            }
            // The totals request sends only device info, with no paging and no dialog of its own.
            presenter.fetchTotalAgentIncome(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    private void initView() {
        tvTitle.setText(R.string.district_agent);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        srvIncome.setLayoutManager(manager);
        // Pull-to-refresh is turned off, so further pages arrive only through load-more.
        srvIncome.setRefreshEnabled(false);
        srvIncome.setLoadMoreEnabled(true);
        srvIncome.setLoadingListener(this);
        srvIncome.setRefreshProgressStyle(28);
        srvIncome.setLoadingMoreProgressStyle(23);
        // The adapter's mData list is read and changed directly by the result handler and
        // updateEmptyView rather than through adapter methods.
        adapter = new AgentIncomeAdapter(this, null);
        srvIncome.setAdapter(adapter);
        // Both requests go out together and may answer in either order; whichever callback runs
        // first dismisses the loading dialog.
        loadTotalIncome();
        loadIncome(true);
    }


    /**
     * 加载空页面更新
     *
     * @param type
     */
    private void updateEmptyView(int type) {
        // type 1 selects the network-error tip and any other value the no-data tip; the tip shows
        // only while the adapter holds no rows, otherwise the list is shown and the tip hidden.
        List<AgentIncomeBean> orderList = adapter.mData;
        if (orderList == null || orderList.size() == 0) {
            srvIncome.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (type == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srvIncome.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AgentActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        this.onBackPressed();
    }

    @Override
    public void getAgentIncomeResult(ObjModeBean<BaseResultBean<AgentIncomeBean>> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        srvIncome.completeLoadMore();
        srvIncome.completeRefresh();
        // A null response leaves the rows and empty state as they were, though the indicators
        // above are already stopped.
        if (objModeBean != null) {
            try {
                BaseResultBean<AgentIncomeBean> result = objModeBean.getData();
                List<AgentIncomeBean> list = result.getList();
                // Page 1 replaces the existing rows, so a refresh does not duplicate them; later
                // pages append.
                if (page == 1) {
                    adapter.mData.clear();
                }
                if (list != null && list.size() > 0) {
                    adapter.mData.addAll(list);
                    // The page advances only after rows arrive, so an empty page is asked for
                    // again at the same number on the next load-more.
                    page++;
                }
                // Example: with pageSize 15, a page of 9 rows after 15 earlier ones gives 24 rows,
                // more than 3, and 9 is below 15, so no further loads are offered. With 3 or fewer
                // rows in total the flag is never set, even after a short page.
                if (adapter.mData != null && adapter.mData.size() > 3 && (list == null || list.size() < pageSize)) {
                    srvIncome.setNoMore(true);
                }
                adapter.notifyDataSetChanged();
                updateEmptyView(2);
            } catch (Exception e) {
                updateEmptyView(2);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next result clear the old rows before adding new ones.
        page = 1;
        loadIncome(false);
    }

    @Override
    public void onLoadMore() {
        loadIncome(false);
    }

    /**
     * A failed request stops the indicators and, with no rows, shows the no-data tip rather than
     * the network-error one; type and desc are not used.
     */
    @Override
    public void requestFailureWithCode(int type, String desc) {
        DialogUtils.getInstance().dismissLoading();
        srvIncome.completeLoadMore();
        srvIncome.completeRefresh();
        updateEmptyView(2);
    }

    @Override
    public void getTotalAgentIncomeResult(ObjModeBean<AgentTotalIncomeBean> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objModeBean != null && objModeBean.getData() != null){
            // Each amount passes through CommonUtils.formatCentsToYuan before display; a null
            // response or null data keeps the previous texts.
            tvTotalIncome.setText(CommonUtils.formatCentsToYuan(objModeBean.getData().getTotalMthAmount()));
            tvThisMonthIncome.setText(CommonUtils.formatCentsToYuan(objModeBean.getData().getCurrentMthAmount()));
            tvLastMonthIncome.setText(CommonUtils.formatCentsToYuan(objModeBean.getData().getPreMthAmount()));
        }
    }
}
