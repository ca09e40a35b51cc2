/*
 * Shows the user's invited merchants as a paged list with pull-to-refresh and load-more. Every
 * load goes through requestInviteList, which sends the current page and page size to
 * InviteListPresenter. Results arrive in getInviteListResult, which replaces or appends rows,
 * advances the page and switches between the list and an empty view. The empty view also acts as a
 * retry button that reloads from page one.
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
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.invite.adapter.InviteListAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import wallet.presenter.InviteListPresenter;
import wallet.view.InviteListView;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 商户邀请列表
 */
public class InviteListActivity extends BaseActivity implements SuperRecyclerView.LoadingListener, InviteListView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_present_tips)
    public TextView tvPresentTips;
    @BindView(R.id.srv_invite)
    public SuperRecyclerView srvInvite;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    /**
     * Number of rows asked for per request; a shorter page marks the end of the list.
     */
    public final int pageSize = 15;
    /**
     * One-based number of the next page to fetch; refresh and retry reset it to 1, and it rises
     * only after a page that returned rows.
     */
    public int currentPage = 1;
    public InviteListPresenter listPresenter;
    public InviteListAdapter adapter;

    @OnClick({R.id.iv_back, R.id.ll_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_empty:
                // Retry starts over from the first page with a loading dialog.
                currentPage = 1;
                requestInviteList(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_list);
        StatusBarUtils.setTransparent(this);
        ButterKnife.bind(this);
        initViews();
    }

    private void requestInviteList(boolean showLoading) {
        // When offline, both progress indicators are stopped, and the empty view shows the network
        // error only when no rows are loaded yet.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            srvInvite.completeRefresh();
            srvInvite.completeLoadMore();
            updateEmptyView(1);
            return;
        }
        if (listPresenter == null) {
            listPresenter = new InviteListPresenter(this);
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", currentPage + "");
        paramMap.put("limit", pageSize + "");
        if (showLoading) {
            DialogUtils.getInstance().showLoading(getActivity());
        }
        listPresenter.requestInviteList(CommonUtils.addStringDeviceInfo(getActivity(), paramMap));
    }

    private void initViews() {
        tvTitle.setText(R.string.invite_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvInvite.setLayoutManager(layoutManager);
        srvInvite.setRefreshEnabled(true);
        srvInvite.setLoadMoreEnabled(true);
        srvInvite.setLoadingListener(this);
        srvInvite.setRefreshProgressStyle(28);
        srvInvite.setLoadingMoreProgressStyle(23);
        adapter = new InviteListAdapter(this, null);
        srvInvite.setAdapter(adapter);

        requestInviteList(true);
    }

    private void updateEmptyView(int errorType) {
        // The empty view appears only when no rows are loaded; errorType 1 picks the network-error
        // text and image, and any other value picks the no-data ones.
        if (adapter.mData == null || adapter.mData.size() == 0) {//空界面
            srvInvite.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (errorType == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srvInvite.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteListActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void getInviteListResult(ObjModeBean<BaseResultBean<MerchantBean>> result) {
        DialogUtils.getInstance().dismissLoading();
        srvInvite.completeLoadMore();
        srvInvite.completeRefresh();
        if (result != null) {
            try {
                // Any exception while reading the result, such as null data, lands in the catch,
                // which updates the empty view without refreshing the adapter.
                List<MerchantBean> list = result.getData().getList();
                // A first-page response replaces the rows, which is how refresh and retry drop
                // stale entries.
                if (currentPage == 1) {
                    adapter.mData.clear();
                }
                if (list != null && list.size() > 0) {

                    adapter.mData.addAll(list);
                    // An empty page leaves currentPage as it is, so the next load-more asks for
                    // the same page again.
                    currentPage++;
                }
                // The end of the list is marked only past three rows with a short page. With 20
                // rows, page 1 brings 15 and page 2 brings 5, so it is set; a 2-row total does not
                // set it.
                if (adapter.mData != null && adapter.mData.size() > 3 && (list == null || list.size() < pageSize)) {
                    srvInvite.setNoMore(true);
                }
                adapter.notifyDataSetChanged();
                updateEmptyView(2);
            } catch (Exception e) {
                updateEmptyView(2);
            }


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listPresenter != null) {
            listPresenter.detach();
            listPresenter = null;
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogUtils.getInstance().dismissLoading();
        srvInvite.completeLoadMore();
        srvInvite.completeRefresh();
        // Failures show the no-data state rather than the network one, then the server message.
        updateEmptyView(2);
        CommonUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        // Passes false, so no loading dialog covers the pull-down indicator.
        requestInviteList(false);
    }

    @Override
    public void onLoadMore() {
        // Reuses currentPage, which the previous successful page already advanced.
        requestInviteList(false);
    }
}
