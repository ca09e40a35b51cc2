/*
 * Shows the user's notices in a paged list with pull-to-refresh and load-more, and swaps the list
 * for a full-screen empty panel when no rows are held. Loads go through loadData to the presenter,
 * whose reply lands in getNoticeResult or requestFailureWithCode; these update the shared page
 * counter and rows. Login, logout and type "0" push events arrive over EventBus and, like a tap on
 * the empty panel, restart at page 1. Each first page with rows saves its first notice id under
 * the key last_notice_id through SpUtils.
 */
package com.melvenia.guokuai.notice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.LoginEvent;
import com.melvenia.guokuai.bean.LogoutEvent;
import com.melvenia.guokuai.bean.NoticeBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.PushMsgBean;
import com.melvenia.guokuai.notice.adapter.NoticeAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.notice.presenter.NoticePresenter;
import app.notice.view.NoticeView;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeFragment extends Fragment implements SuperRecyclerView.LoadingListener, NoticeView {
    @BindView(R.id.srv_notice)
    public SuperRecyclerView srvNotice;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    @BindView(R.id.rl_root)
    public RelativeLayout rlRoot;

    /**
     * One-based page to request next; reset to 1 to reload and advanced only after a reply brings
     * rows.
     */
    public int page = 1;
    /**
     * Rows per request; a shorter reply ends paging once more than three rows are held.
     */
    public final int pageSize = 15;
    public Unbinder binding;
    public NoticeAdapter adapter;
    public NoticePresenter presenter;

    /**
     * 加载数据
     * @param showLoading 是否显示加载框
     */
    private void loadData(boolean showLoading) {
        // Without network the spinners stop and the empty panel shows the no-network message (flag
        // 1); page is left as it was.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            srvNotice.completeRefresh();
            srvNotice.completeLoadMore();

            showEmptyView(1);
            return;
        }

        // Created on the first load and dropped in onDestroy.
        if (presenter == null) {
            presenter = new NoticePresenter(this);
        }

        Map<String, String> map = new HashMap<>();// 请求参数
        // Example: the second page asks for page=2 and limit=15, with device info added below.
        map.put("page", page + "");
        map.put("limit", pageSize + "");

        // Only the first load, event reloads and empty-panel taps pass true; refresh and load-more
        // use the list's own spinners.
        if (showLoading) {
            frLoading.setVisibility(View.VISIBLE);
        }
        presenter.loadNotice(CommonUtils.addStringDeviceInfo(getActivity(), map));
    }

    /**
     * 初始化视图
     */
    private void initView() {
        int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
        // Top padding equal to the status bar height keeps the content below the status bar.
        rlRoot.setPadding(0, statusBarHeight, 0, 0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvNotice.setLayoutManager(linearLayoutManager); //设置layoutManager
        srvNotice.setRefreshEnabled(true); // 允许下拉刷新
        srvNotice.setLoadMoreEnabled(true); // 允许上拉加载更多
        srvNotice.setLoadingListener(this);
        srvNotice.setRefreshProgressStyle(28);
        srvNotice.setLoadingMoreProgressStyle(23);

        // The adapter is given no initial list; getNoticeResult fills and clears its mData.
        adapter = new NoticeAdapter(getActivity(), null); // 适配器
        srvNotice.setAdapter(adapter);

        loadData(true);
    }

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribing after initView means an event can reload at once into a ready list; the
        // subscription is dropped in onDestroy.
        initView();
        // 注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // EventBus unregistering and presenter detach happen only when the whole fragment goes,
        // not when just its view is destroyed.
        super.onDestroy();
        // 注销事件
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next reply replace the rows instead of appending.
        page = 1;
        loadData(false);
    }

    /**
     * 登录后通知刷新接口
     * @param event 登录事件
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        // Login and logout events both restart paging with the loading overlay; an event whose
        // flag is false is ignored.
        if (event != null && event.isLogin()) {
            page = 1;
            loadData(true);
        }
    }

    /**
     * 登出后通知刷新接口
     * @param event 登出事件
     */
    @Subscribe
    public void onLogout(LogoutEvent event) {
        if (event != null && event.isLogout()) {
            page = 1;
            loadData(true);
        }
    }

    /**
     * 收到推送消息通知
     * @param event 推送消息
     */
    @Subscribe
    public void onPushMsg(PushMsgBean event) {
        if (event != null) {
            // Only push messages whose trimmed type is "0" trigger a reload; other types are
            // ignored.
            if (CommonUtils.safeTrim(event.getType()).equals("0")) {
                page = 1;
                loadData(true);
            }
        }
    }

    @OnClick(R.id.ll_empty)
    public void onViewClicked() {
        // A tap on the empty panel retries from the first page, for example after the no-network
        // message.
        page = 1;
        loadData(true);
    }

    @Override
    public void getNoticeResult(ObjModeBean<BaseResultBean<NoticeBean>> res) {
        frLoading.setVisibility(View.GONE);
        srvNotice.completeLoadMore();
        srvNotice.completeRefresh();

        // A null reply or one without data leaves rows and page unchanged.
        if (res == null || res.getData() == null) {
            return;
        }

        try { // 防止异常闪退
            List<NoticeBean> list = res.getData().getList();
            if (page == 1) {
                adapter.mData.clear();
            }

            if (list != null && list.size() > 0) {
                // Only a first-page reply records the id of its first item.
                if (page == 1) {
                    // 保存最新的通知id
                    SpUtils.putString(getActivity(), "last_notice_id", list.get(0).getId());
                }
                adapter.mData.addAll(list);
                page++;
            }

            // Example: with 10 rows held and a reply of 10 rows, fewer than 15, loading more is
            // turned off; with 3 rows held it stays on.
            if (adapter.mData != null && adapter.mData.size() > 3 && (list == null || list.size() < pageSize)) { // 满一屏后没有更多的数据不让上拉加载
                srvNotice.setNoMore(true);
            }
            adapter.notifyDataSetChanged();
            // Decides between the list and the empty panel now that the rows have changed.
            showEmptyView(2);
        } catch (Exception e) {
            // An exception while merging rows still ends with the visibility check instead of
            // propagating.
            showEmptyView(2);
        }
    }

    @Override
    public void requestFailureWithCode(int tag, String msg) {
        // A failure keeps page as it was, so the next load asks for the same page again.
        frLoading.setVisibility(View.GONE);
        srvNotice.completeLoadMore();
        srvNotice.completeRefresh();

        showEmptyView(2);
    }

    /**
     * 显示空的视图
     */
    private void showEmptyView(int flag) {
        // Visibility switches between list and empty panel by whether any rows are held; flag 1
        // picks the no-network message, any other value the no-data one, and neither applies when
        // rows exist.
        if (adapter.mData == null || adapter.mData.size() == 0) {
            srvNotice.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);

            if (flag == 1) { // 无网络数据
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else { // 无数据
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srvNotice.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }
}
