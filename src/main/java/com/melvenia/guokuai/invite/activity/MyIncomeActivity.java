/*
 * Shows the user's income records as a paged, vertically scrolling list with pull-to-refresh and
 * load-more. Every load goes through loadIncome, which asks IncomePresenter for the current page
 * of 15; without a network it only stops the spinners and shows the empty view. The presenter
 * answers through getIncomeResult or requestFailureWithCode, which replace or extend the adapter
 * data and the empty view. The page field is shared state: refresh and an empty-view tap reset it
 * to 1, load-more leaves it alone, and only a result with rows moves it on.
 */
package com.melvenia.guokuai.invite.activity;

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
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.IncomeBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.invite.adapter.IncomeAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import wallet.view.IncomeView;
import wallet.presenter.IncomePresenter;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收益
 */
public class MyIncomeActivity extends BaseActivity implements SuperRecyclerView.LoadingListener, IncomeView {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.srv_income)
    public SuperRecyclerView srvIncome;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    /**
     * The result handler and the empty-view check both read and change its mData list directly.
     */
    public IncomeAdapter adapter;
    public IncomePresenter incomePresenter;
    public final int pageSize = 15;
    /**
     * Next page to request, starting at 1; it is sent as the page parameter and raised only after
     * a page that returned rows.
     */
    public int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyIncomeActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        StatusBarUtils.setTransparent(this);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created lazily in loadIncome, so it may still be null here.
        if (incomePresenter != null) {
            incomePresenter.detach();
            incomePresenter = null;
        }
    }

    /**
     * showLoading is true only for the first load and the empty-view retry; refresh and load-more
     * show the list's own spinners instead of the dialog.
     */
    private void loadIncome(boolean showLoading) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (incomePresenter == null) {
                incomePresenter = new IncomePresenter(this);
            }
            Map<String, String> params = new HashMap<>();
            params.put("page", page + "");
            params.put("limit", pageSize + "");
            if (showLoading)
                DialogUtils.getInstance().showLoading(getActivity());
            incomePresenter.requestIncome(CommonUtils.addStringDeviceInfo(getActivity(), params));
        } else {
            srvIncome.completeRefresh();
            srvIncome.completeLoadMore();
            updateEmptyView(1);
        }
    }

    private void initViews() {
        tvTitle.setText(R.string.my_income);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvIncome.setLayoutManager(layoutManager);
        srvIncome.setRefreshEnabled(true);
        srvIncome.setLoadMoreEnabled(true);
        srvIncome.setLoadingListener(this);
        srvIncome.setRefreshProgressStyle(28);
        srvIncome.setLoadingMoreProgressStyle(23);
        adapter = new IncomeAdapter(this, null);
        srvIncome.setAdapter(adapter);
        loadIncome(true);
    }

    // statusCode 1: no network, otherwise: no data
    private void updateEmptyView(int statusCode){
        // The empty view replaces the list only when there is nothing to show; if rows already
        // exist, a failed or offline load leaves them visible and the status code is ignored.
        if (adapter.mData == null || adapter.mData.size() == 0){
            srvIncome.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (statusCode == 1){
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

    @Override
    public void requestFailureWithCode(int requestCode, String errStr) {
        DialogUtils.getInstance().dismissLoading();
        srvIncome.completeLoadMore();
        srvIncome.completeRefresh();
        // Code 2 selects the no-data message, so a failed request with an empty list shows the
        // same tip as an empty result.
        updateEmptyView(2);
    }

    @Override
    public void getIncomeResult(ObjModeBean<BaseResultBean<IncomeBean>> result) {
        DialogUtils.getInstance().dismissLoading();
        srvIncome.completeLoadMore();
        srvIncome.completeRefresh();
        try {
            if (result != null) {
                List<IncomeBean> list = result.getData().getList();
                // On the first page the old rows are dropped before the new ones are added, which
                // is what makes pull-to-refresh replace the list rather than extend it.
                if (page == 1)
                    adapter.mData.clear();
                if (list != null && list.size() > 0) {
                    adapter.mData.addAll(list);
                    page++;
                }
                // Load-more is switched off only once more than three rows exist and the last page
                // came back short or empty. For example, 15 rows followed by a page of 7 gives 22
                // rows, and since 7 < 15 no more pages are requested.
                if (adapter.mData != null && adapter.mData.size() > 3){
                    if (list == null || list.size() < pageSize)
                        srvIncome.setNoMore(true);
                }
                adapter.notifyDataSetChanged();
                updateEmptyView(2);
            }
        } catch (Exception e){
            updateEmptyView(2);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadIncome(false);
    }

    @Override
    public void onLoadMore() {
        loadIncome(false);
    }

    @OnClick({R.id.iv_back, R.id.ll_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_empty:
                // Tapping the empty view retries from the first page with the loading dialog.
                page = 1;
                loadIncome(true);
                break;
        }
    }
}
