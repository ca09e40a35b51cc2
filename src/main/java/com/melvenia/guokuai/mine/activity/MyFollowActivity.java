/*
 * A paged list of followed merchants shown in a SuperRecyclerView, with an empty-state panel when
 * no rows exist. `pageIndex` is shared by the first load, pull-to-refresh, load-more and the
 * empty-panel tap. The first three reset it to 1, except load-more, and `getFollowListResult`
 * advances it after each non-empty page. Rows come back through `follow` and `viewContact`, which
 * use three lazily created presenters. The list, follow and merchant-info presenters are detached
 * in `onDestroy`.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.FollowEvent;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.mine.adapter.FollowAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.merchant.view.MerchantInfoView;
import app.agent.view.FollowListView;
import app.agent.view.FollowView;
import app.merchant.presenter.MerchantInfoPresenter;
import app.mvp.presenter.FollowPresenter;
import app.mvp.presenter.MerchantFollowPresenter;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class MyFollowActivity extends BaseActivity implements SuperRecyclerView.LoadingListener, MerchantInfoView, FollowView, FollowListView {
    /**
     * Rows requested per page; it is also used to decide when no more pages remain.
     */
    public final int PAGE_SIZE = 15;
    /**
     * The next page to request, starting at 1.
     */
    public int pageIndex = 1;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.srv_follow)
    public SuperRecyclerView srvFollow;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    public FollowAdapter adapter;

    /**
     * Only the first load and the empty-panel tap show the blocking dialog; refresh and load-more
     * rely on the list's own indicators.
     */
    private void loadFollowList(boolean isShowLoadingProgress) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (followListPresenter == null) {
                followListPresenter = new MerchantFollowPresenter(this);
            }

            Map<String, String> params = new HashMap<>();
            params.put("limit", PAGE_SIZE + "");
            params.put("page", pageIndex + "");
            if (isShowLoadingProgress) {
                DialogUtils.getInstance().showLoading(getActivity());
            }
            followListPresenter.fetchFollowList(CommonUtils.addStringDeviceInfo(getActivity(), params));
        } else {
            // With no network, both list spinners are stopped and the network-error panel is
            // shown, but only if no rows are held.
            srvFollow.completeRefresh();
            srvFollow.completeLoadMore();
            showEmptyState(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvTitle.setText(R.string.my_follow);

        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(RecyclerView.VERTICAL);
        srvFollow.setLayoutManager(lm);
        srvFollow.setRefreshEnabled(true);
        srvFollow.setLoadMoreEnabled(true);
        srvFollow.setLoadingListener(this);
        // These are the SuperRecyclerView spinner style codes for refresh and load-more.
        srvFollow.setRefreshProgressStyle(28);
        srvFollow.setLoadingMoreProgressStyle(23);
        // The adapter starts with a null list; `getFollowListResult` and `showEmptyState` work
        // through `adapter.mData`.
        adapter = new FollowAdapter(this, null);
        srvFollow.setAdapter(adapter);

        loadFollowList(true);
    }

    @OnClick({R.id.iv_back, R.id.ll_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_empty:
                // Resetting to page 1 makes the result handler clear the old rows before adding
                // new ones.
                pageIndex = 1;
                loadFollowList(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestFailureWithCode(int code, String errorRes) {
        DialogUtils.getInstance().dismissLoading();
        srvFollow.completeLoadMore();
        srvFollow.completeRefresh();
        // After a failure the panel shows the no-data tip, not the network tip, and only if no
        // rows are held.
        showEmptyState(2);
        CommonUtils.showToast(getActivity(), errorRes);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyFollowActivity.class);
        CommonUtils.startActivityWithAnim(context, starter);
    }

    @Override
    public void onRefresh() {
        // Refresh requests page 1, so the result replaces the list instead of appending to it.
        pageIndex = 1;
        loadFollowList(false);
    }

    @Override
    public void onLoadMore() {
        // Load-more requests the current `pageIndex`, which points at the page after the last
        // non-empty one.
        loadFollowList(false);
    }

    @Override
    public void getFollowListResult(ObjModeBean<BaseResultBean<MerchantBean>> result) {
        DialogUtils.getInstance().dismissLoading();
        srvFollow.completeLoadMore();
        srvFollow.completeRefresh();

        if (result != null) {
            try {
                List<MerchantBean> news = result.getData().getList();
                // Page 1 clears old rows first, so a refresh replaces the list instead of
                // appending to it.
                if (pageIndex == 1) {
                    adapter.mData.clear();
                }
                if (news != null && news.size() > 0) {
                    adapter.mData.addAll(news);
                    // `pageIndex` advances only when rows arrive, so an empty page makes the next
                    // load-more ask for the same page again.
                    pageIndex++;
                }
                // `PAGE_SIZE / 5` is 3. For example, a first page of 10 rows gives 10 > 3 and 10 <
                // 15, so no more is set. A first page of 2 rows leaves load-more on, because 2 is
                // not above 3.
                if (adapter.mData != null && adapter.mData.size() > PAGE_SIZE / 5
                        && (news == null || news.size() < PAGE_SIZE)) {
                    srvFollow.setNoMore(true);
                }
                adapter.notifyDataSetChanged();
                showEmptyState(2);
            } catch (Exception e) {
                showEmptyState(2);
            }
        }
    }

    /**
     * Type 1 shows the network-error tip, any other value the no-data tip; either shows only when
     * adapter.mData is null or empty.
     */
    private void showEmptyState(int type) {
        if (adapter.mData == null || adapter.mData.size() == 0) {
            srvFollow.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (type == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srvFollow.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    public MerchantFollowPresenter followListPresenter;

    public FollowPresenter followActionPresenter;

    private MerchantInfoPresenter merchantInfoPresenter;

    /**
     * All presenters are detached and dropped when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (followListPresenter != null) {
            followListPresenter.detachView();
            followListPresenter = null;
        }
        if (followActionPresenter != null) {
            followActionPresenter.detachView();
            followActionPresenter = null;
        }
        if (merchantInfoPresenter != null) {
            merchantInfoPresenter.detachView();
            merchantInfoPresenter = null;
        }
    }

    /**
     * `i` is the row's adapter position; it travels through the presenter to the result callbacks
     * so they update that row.
     */
    public void follow(MerchantBean users, int i) {
        if (users == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", users.getId());
        if (followActionPresenter == null) {
            followActionPresenter = new FollowPresenter(this);
        }
        DialogUtils.getInstance().showLoading(getActivity());
        // A trimmed collect flag of "1" means already followed, so the call cancels; any other
        // value, including null, sends a follow.
        if (CommonUtils.safeTrim(users.getIsCollect()).equals("1")) {
            followActionPresenter.sendCancelFollow(CommonUtils.addStringDeviceInfo(getActivity(), params), i);
        } else {
            followActionPresenter.sendFollow(CommonUtils.addStringDeviceInfo(getActivity(), params), i);
        }
    }

    @Override
    public void cancelFollowResult(ObjModeBean<String> result, int i) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.cancel_follow_success);
        // The index is bounds-checked because the list may have changed while the request was in
        // flight.
        if (adapter != null && adapter.mData != null && adapter.mData.size() > i) {
            adapter.mData.get(i).setIsCollect("0");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void followResult(ObjModeBean<String> result, int i) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.follow_success);
        if (adapter != null && adapter.mData != null && adapter.mData.size() > i) {
            adapter.mData.get(i).setIsCollect("1");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies a follow state change into the first row whose trimmed id equals the event's user id,
     * then stops.
     */
    @Subscribe
    public void onFollow(FollowEvent followEvent) {
        if (adapter != null && followEvent != null) {
            for (int i = 0; i < adapter.mData.size(); i++) {
                MerchantBean merchantBean = adapter.mData.get(i);
                if (CommonUtils.safeTrim(merchantBean.getId()).equals(CommonUtils.safeTrim(followEvent.getUserId()))) {
                    merchantBean.setIsCollect(followEvent.getIsFollow());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * With no stored user, login opens instead. A gold or diamond user opens the detail screen
     * straight away, after copying the merchant id into its user id. Anyone else gets merchant
     * info fetched first, which needs a network.
     */
    public void viewContact(MerchantBean merchants) {
        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        if (userInfo == null) {
            LoginActivity.start(getActivity());
        } else if (CommonUtils.safeTrim(userInfo.getIsGold()).equals("1") || CommonUtils.safeTrim(userInfo.getIsDiamond()).equals("1")) {
            merchants.setUserId(merchants.getId());
            MerchantDetailActivity.start(getActivity(), merchants);
        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put("userId", merchants.getId());
                if (merchantInfoPresenter == null) {
                    merchantInfoPresenter = new MerchantInfoPresenter(this);
                }
                DialogUtils.getInstance().showLoading(getActivity());
                merchantInfoPresenter.requestMerchantInfo(CommonUtils.addStringDeviceInfo(getActivity(), params));
            }
        }
    }

    @Override
    public void getMerchantInfoResult(ObjModeBean<MerchantBean> result) {
        DialogUtils.getInstance().dismissLoading();
        // The detail screen opens only when the response carries merchant data; otherwise the
        // dialog just closes.
        if (result != null && result.getData() != null) {
            MerchantDetailActivity.start(getActivity(), result.getData());
        }
    }
}
