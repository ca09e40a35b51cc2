/*
 * Shows a paged list of machine quotes for one user, optionally narrowed by kind or category. The
 * view lifecycle sets up the list and starts the first load; load-more and filter changes also
 * call loadData, which builds the request and hands it to the presenter. The presenter answers
 * through getMachineResult or requestFailureWithCode. These stop the spinners, replace or append
 * rows according to the shared page counter, and put a no-data or no-network footer in place when
 * the list is empty.
 */
package com.melvenia.guokuai.newMachine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.newMachine.adapter.AllMachineAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import quote.presenter.MachineQuotePresenter;
import app.machine.view.MachineListView;
import app.util.CommonUtils;
import app.util.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllMachineFragment extends Fragment implements SuperRecyclerView.LoadingListener, MachineListView {
    @BindView(R.id.srv_model)
    public SuperRecyclerView srvModel;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;

    /**
     * Empty-state footer now attached to the adapter, or null; kept so the next showEmptyView can
     * remove it before adding another.
     */
    public View emptyView = null;
    /**
     * One-based number of the next page to request; reset to 1 to reload from scratch and advanced
     * only after a reply brings rows.
     */
    public int page = 1;

    /**
     * Rows asked for per request; a shorter reply can end paging once more than five rows are
     * held.
     */
    public final int pageSize = 10;
    public AllMachineAdapter adapter;
    public MachineQuotePresenter presenter; // P层
    public String userId; // 用户id

    public String categoryId; // 分类id
    public String kindId; // 类型id

    public Unbinder binding;

    /**
     * 加载数据
     *
     * @param showLoading 是否显示加载框
     */
    private void loadData(boolean showLoading) {
        // A reply or filter call can arrive after the fragment has left its activity or its view.
        // getActivity() would then be null for the network check and the device info.
        if (!isAdded() || srvModel == null) {
            return;
        }

        // With no network the list spinners are stopped and the no-network footer (flag 1) is
        // shown, leaving page as it was.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            srvModel.completeRefresh();
            srvModel.completeLoadMore();

            showEmptyView(1);
            return;
        }

        // Created lazily because onDestroyView drops the presenter; a new view's first load builds
        // a fresh one.
        if (presenter == null) {
            presenter = new MachineQuotePresenter(this);
        }

        // Example: page 2 with only categoryId set sends userId, limit=10, page=2 and categoryId;
        // with neither id set no filter key is sent.
        Map<String, String> map = new HashMap<>();// 请求参数
        map.put("userId", userId);
        map.put("limit", pageSize + "");
        map.put("page", page + "");

        if (!TextUtils.isEmpty(kindId)) { // kindId优先
            map.put("kindId", kindId);
        } else if (!TextUtils.isEmpty(categoryId)) {
            map.put("categoryId", categoryId);
        }

        // Only the first load and filter changes pass true; load-more and refresh rely on the
        // list's own spinners, and every reply hides the overlay again.
        if (showLoading) {
            frLoading.setVisibility(View.VISIBLE);
        }

        // Device info is merged into the parameters here; the reply arrives later through
        // getMachineResult or requestFailureWithCode.
        presenter.loadMachineQuote(CommonUtils.addStringDeviceInfo(getActivity(), map));
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Reads back the user id that newInstance stored in the arguments.
        userId = getArguments().getString("id");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvModel.setLayoutManager(linearLayoutManager); //设置layoutManager
        srvModel.setRefreshEnabled(false); // 禁止下拉刷新
        srvModel.setLoadMoreEnabled(true); // 允许上拉加载更多
        srvModel.setLoadingListener(this);
        srvModel.setRefreshProgressStyle(28);
        srvModel.setLoadingMoreProgressStyle(23);

        // The adapter is given no initial list; its mData is filled and cleared by
        // getMachineResult.
        adapter = new AllMachineAdapter(getActivity(), null); // 适配器
        srvModel.setAdapter(adapter);

        // The first request is sent as soon as the view is set up, with the full-screen loading
        // overlay.
        loadData(true);
    }

    public static AllMachineFragment newInstance(String userId) {
        AllMachineFragment fragment = new AllMachineFragment();
        Bundle bundle = new Bundle();
        // The id goes into the arguments bundle so initView can read it, also after the system
        // recreates the fragment.
        bundle.putString("id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 显示空的视图
     */
    private void showEmptyView(int flag) {
        // Any earlier empty footer is removed first, so at most one is attached however often this
        // runs.
        if (emptyView != null) {
            adapter.removeFooterView(emptyView);
            emptyView = null;
        }
        if (adapter == null) {
            return;
        }
        // A footer is added only when no rows are held; flag 1 picks the no-network text and icon,
        // any other value picks the no-data pair.
        if (adapter.mData == null || adapter.mData.size() == 0) {
            emptyView = View.inflate(getActivity(), R.layout.footer_no_data, null);
            ImageView tipPic = emptyView.findViewById(R.id.tip_pic);
            TextView tvTip = emptyView.findViewById(R.id.tv_tip);

            if (flag == 1) { // 无网络数据
                tvTip.setText(R.string.network_error_down);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else { // 无数据
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
                tvTip.setText(R.string.common_no_data);
            }
            adapter.addFooterView(emptyView);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_model, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request is cancelled and the presenter dropped here as well as in onDestroy, because
        // the view goes away before the fragment and a later view builds its own presenter.
        if (presenter != null) {
            presenter.cancelRequest();
            presenter = null;
        }
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancelRequest();
            presenter = null;
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page held in page, which already points past the last page received.
        loadData(false);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next reply clear the old rows before adding new ones.
        page = 1;
        loadData(false);
    }

    @Override
    public void getMachineResult(ObjModeBean<BaseResultBean<MachineBean>> res) {
        // The overlay and both list spinners are stopped first, whatever the reply holds.
        frLoading.setVisibility(View.GONE);

        srvModel.completeLoadMore();
        srvModel.completeRefresh();

        // A reply without data leaves rows, page and the footer unchanged.
        if (res.getData() == null) {
            return;
        }

        try { // 防止异常闪退
            List<MachineBean> list = res.getData().getList();
            // A first-page reply replaces the rows instead of appending to them.
            if (page == 1) {
                adapter.mData.clear();
            }

            if (list != null && list.size() > 0) {
                adapter.mData.addAll(list);
                // page moves on only when rows arrived, so an empty reply asks for the same page
                // next time.
                page++;
            }

            // Example: with 8 rows held and a reply of 3 rows (fewer than 10), loading more is
            // turned off; with 4 rows held it stays on even after a short reply.
            if (adapter.mData != null && adapter.mData.size() > 5 && (list == null || list.size() < pageSize)) { // 满一屏后没有更多的数据不让上拉加载
                srvModel.setNoMore(true);
            }
            adapter.notifyDataSetChanged();
            // Flag 2 picks the no-data footer, which appears only if the list ended up empty.
            showEmptyView(2);
        } catch (Exception e) {
            // An exception while merging rows still ends with the empty-state check instead of
            // propagating.
            showEmptyView(2);
        }
    }

    @Override
    public void requestFailureWithCode(int tag, String msg) {
        // A failure leaves page unchanged, so the next load retries the same page; tag and msg are
        // not used.
        frLoading.setVisibility(View.GONE);
        srvModel.completeLoadMore();
        srvModel.completeRefresh();

        showEmptyView(2);
    }

    /**
     * 筛选后的更新
     *
     * @param kindId     类型id
     * @param categoryId 分类id
     */
    public void updateFilter(String kindId, String categoryId) {
        // Both ids are replaced, so a null or empty value clears that filter; page 1 makes the
        // reply replace the current rows.
        this.kindId = kindId;
        this.categoryId = categoryId;
        page = 1;
        loadData(true); // 重新加载数据
    }
}
