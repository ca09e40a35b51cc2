/*
 * Shows the user's pinned records in a paged list with pull-to-refresh and load-more, and shows an
 * empty or offline placeholder when the list has nothing. When the network is up, loadData sends
 * the current page and page size to SetTopPresenter. The presenter answers through mySetTopResult
 * or requestFailureWithCode; both stop the indicators and update the placeholder, and a successful
 * result also updates the list. page is reset to 1 on refresh or retry and moves forward only
 * after a non-empty reply. The presenter is detached in onDestroy.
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
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SetTopBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.mine.adapter.SetTopAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.mvp.presenter.SetTopPresenter;
import app.agent.view.SetTopView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的置顶页面
 */
public class MySetTopActivity extends BaseActivity implements SetTopView, SuperRecyclerView.LoadingListener {

    @BindView(R.id.srv_set_top)
    public SuperRecyclerView srvSetTop;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    /**
     * Sent as the limit; a reply shorter than this counts as the last page.
     */
    public final int pageSize = 15;
    /**
     * One-based number of the next page to request.
     */
    public int page = 1;

    public SetTopPresenter presenter;
    public SetTopAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set_top);
        StatusBarUtils.setStatusBar(this);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.white);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        tvTitle.setText(R.string.my_set_top);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        srvSetTop.setLayoutManager(manager);
        srvSetTop.setRefreshEnabled(true);
        srvSetTop.setLoadMoreEnabled(true);
        srvSetTop.setLoadingListener(this);
        srvSetTop.setRefreshProgressStyle(28);//设置刷新样式
        srvSetTop.setLoadingMoreProgressStyle(23);
        adapter = new SetTopAdapter(this, null);
        srvSetTop.setAdapter(adapter);
        // The first load shows the loading dialog; refresh and load-more load without it.
        loadData(true);
    }

    /**
     * 展示缺省页
     *
     * @param type 1:无网络 其他:无数据
     */
    private void showEmptyState(int type) {
        // The choice depends only on whether the adapter holds rows, so a failure after earlier
        // data keeps the list visible.
        if (adapter.mData == null || adapter.mData.size() == 0) {
            srvSetTop.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            // type 1 comes from loadData when offline; results and failures pass 2, which shows
            // the no-data message.
            if (type == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srvSetTop.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 置顶首页
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MySetTopActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * 加载置顶记录
     */
    private void loadData(boolean show) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The presenter is created on the first load, and again after onDestroy has cleared
            // it.
            if (presenter == null) {
                presenter = new SetTopPresenter(this);
            }
            Map<String, String> map = new HashMap<>();
            map.put("limit", pageSize + "");
            map.put("page", page + "");
            if (show) {
                DialogUtils.getInstance().showLoading(getActivity());
            }
            // CommonUtils adds device info to the parameters before the request is sent.
            presenter.fetchSetTop(CommonUtils.addStringDeviceInfo(getActivity(), map));
        } else {
            // When offline, both indicators are stopped so the list is not left spinning, and then
            // the offline placeholder is shown.
            srvSetTop.completeRefresh();
            srvSetTop.completeLoadMore();
            showEmptyState(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void mySetTopResult(ObjModeBean<BaseResultBean<SetTopBean>> data) {
        DialogUtils.getInstance().dismissLoading();
        srvSetTop.completeLoadMore();
        srvSetTop.completeRefresh();
        try {
            if (data != null) {
                List<SetTopBean> lists = data.getData().getList();
                // Page 1 replaces the list; later pages are appended.
                if (page == 1) {
                    adapter.mData.clear();
                }
                if (lists != null && lists.size() > 0) {
                    adapter.mData.addAll(lists);
                    // page moves forward only on a non-empty reply, so after an empty reply the
                    // next load-more asks for the same page again.
                    ++page;
                }
                // No-more is set only when more than three rows are shown and the reply was short.
                // With 10 rows and a 7-row reply it stops, but a first reply of 2 rows leaves
                // load-more on.
                if (adapter.mData != null && adapter.mData.size() > 3 && (lists == null || lists.size() < pageSize)) {
                    srvSetTop.setNoMore(true);
                }
                adapter.notifyDataSetChanged();
                showEmptyState(2);
            }
        } catch (Exception e) {
            showEmptyState(2);
        }
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes the next result clear the list.
        page = 1;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page left by the last successful result.
        loadData(false);
    }

    @Override
    public void requestFailureWithCode(int code, String message) {
        DialogUtils.getInstance().dismissLoading();
        srvSetTop.completeLoadMore();
        srvSetTop.completeRefresh();
        showEmptyState(2);
    }

    @OnClick({R.id.iv_back, R.id.ll_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_empty:
                // Tapping the placeholder retries from the first page and shows the loading
                // dialog.
                page = 1;
                loadData(true);
                break;
            default:
                break;
        }
    }
}
