/*
 * Shows a paged, pull-to-refresh list of MachineBean items with keyword search and a per-item
 * shelf toggle. loadQuotes builds the request from page, pageSize and the search box text and
 * hands it to MyQuotePresenter. The results come back through getMyQuoteListResult or
 * requestFailureWithCode. The page counter, keyword and adapter.mData are shared state: refresh,
 * search and retry reset them, and results advance them. The @Subscribe handler replaces an
 * updated item in place, and operateShelf and operateShelfResult flip an item's enabled flag after
 * a server call.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UpdateMachineEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.newMachine.adapter.MachineQuoteAdapter;
import com.melvenia.guokuai.view.ClearableEditTextWithIcon;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import quote.presenter.MyQuotePresenter;
import app.machine.view.QuoteView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ManageQuoteActivity extends BaseActivity
        implements SuperRecyclerView.LoadingListener, QuoteView {

    @BindView(R.id.cdt_key)
    public ClearableEditTextWithIcon cdtKey;
    @BindView(R.id.srv_machine)
    public SuperRecyclerView srvMachine;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    public MyQuotePresenter presenter;

    public MachineQuoteAdapter adapter;
    /**
     * Sent as "limit" with every list request and also used to detect a short last page.
     */
    public final int pageSize = 15;
    /**
     * One-based page to request next. Refresh, search and retry reset it to 1, and it grows only
     * when a non-empty page arrives.
     */
    public int page = 1;
    public String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_quote);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.color_ff0000);
        ButterKnife.bind(this);
        setupRecyclerView();
    }

    /**
     * Pass true to show the blocking loading dialog (first load, search, retry); refresh and
     * load-more rely on the list's own indicators. When offline, both indicators are stopped and
     * the network hint appears if the list is empty.
     */
    private void loadQuotes(boolean loading) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The presenter is created lazily because onRefresh and onDestroy cancel and discard
            // it.
            if (presenter == null) {
                presenter = new MyQuotePresenter(this);
            }
            Map<String, String> params = new HashMap<>();
            params.put("limit", String.valueOf(pageSize));
            params.put("page", page + "");
            // The box is re-read on every load, so load-more uses whatever text is there now.
            // Blank text leaves "key" out of the request.
            keyword = cdtKey.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                params.put("key", keyword);
            }
            if (loading) {
                DialogUtils.getInstance().showLoading(getActivity());
            }
            presenter.loadMyQuotes(CommonUtils.addStringDeviceInfo(getActivity(), params));
        } else {
            srvMachine.completeRefresh();
            srvMachine.completeLoadMore();
            updateEmptyView(1);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvMachine.setLayoutManager(layoutManager);
        srvMachine.setRefreshEnabled(true);
        srvMachine.setLoadMoreEnabled(true);
        srvMachine.setLoadingListener(this);
        srvMachine.setRefreshProgressStyle(28);
        srvMachine.setLoadingMoreProgressStyle(23);
        adapter = new MachineQuoteAdapter(this, null);
        srvMachine.setAdapter(adapter);
        // The first load runs only after the adapter is attached, so the result callback can fill
        // adapter.mData.
        loadQuotes(true);
        // The keyboard's search action runs the same search as the search button and consumes the
        // event.
        cdtKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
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
        loadQuotes(false);
    }

    @Override
    public void onRefresh() {
        // Any pending request is cancelled and the presenter is dropped before page is reset. A
        // fresh presenter is then created for the page-1 load.
        if (presenter != null) {
            presenter.cancelRequest();
            presenter = null;
        }
        page = 1;
        loadQuotes(false);
    }

    private void search() {
        // A toast appears only when both the stored keyword and the box are empty. If a keyword
        // was searched earlier and the box is then cleared, the search still runs, with no "key",
        // and lists everything.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(cdtKey.getText().toString().trim())) {
            CommonUtils.showToastRes(this, R.string.search_tip);
        } else {
            keyword = cdtKey.getText().toString().trim();
            showSoftInput(false);
            page = 1;
            loadQuotes(true);
        }
    }

    @Subscribe
    public void onUpdateMachine(UpdateMachineEvent event) {
        if (event == null || !event.isSuccess() || adapter == null || event.getMachine() == null) {
            return;
        }
        // Items are matched by trimmed id, and the first match is replaced at the same index to
        // keep its position. With no match the list is unchanged but is still redrawn.
        for (int i = 0; i < adapter.mData.size(); i++) {
            if (CommonUtils.safeTrim(adapter.mData.get(i).getId())
                    .equals(CommonUtils.safeTrim(event.getMachine().getId()))) {
                adapter.mData.remove(i);
                adapter.mData.add(i, event.getMachine());
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    // type 1 shows the network error hint, any other value the no-data hint
    private void updateEmptyView(int type) {
        // The hint is shown only when the list holds nothing. A non-empty list stays visible even
        // after a failure or while offline.
        if (adapter.mData == null || adapter.mData.size() == 0) {
            srvMachine.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (type == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srvMachine.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_empty, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_search:
                search();
                break;
            // Tapping the empty hint retries from the first page with the loading dialog.
            case R.id.ll_empty:
                page = 1;
                loadQuotes(true);
                break;
        }
    }

    @Override
    public void requestFailureWithCode(int requestCode, String message) {
        DialogUtils.getInstance().dismissLoading();
        srvMachine.completeLoadMore();
        srvMachine.completeRefresh();
        CommonUtils.showToast(getActivity(), message);
        // Passes 2, so an empty list shows the no-data hint here, not the network hint.
        updateEmptyView(2);
    }

    @Override
    public void getMyQuoteListResult(ObjModeBean<BaseResultBean<MachineBean>> rsp) {
        DialogUtils.getInstance().dismissLoading();
        srvMachine.completeLoadMore();
        srvMachine.completeRefresh();
        // With null data the indicators are stopped, but the list and empty view stay as they
        // were.
        if (rsp.getData() != null) {
            try {
                List<MachineBean> list = rsp.getData().getList();
                // On page 1, old rows are cleared so the results replace the list instead of
                // extending it.
                if (page == 1) {
                    adapter.mData.clear();
                }
                if (list != null && list.size() > 0) {
                    adapter.mData.addAll(list);
                    page++;
                }
                // a short last page ends paging once more than five items are shown
                if (adapter.mData != null && adapter.mData.size() > 5
                        && (list == null || list.size() < pageSize)) {
                    // Example: with 20 rows shown and a page of 5 (fewer than 15), load-more is
                    // turned off. With only 3 rows in total it is never turned off.
                    srvMachine.setNoMore(true);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every non-null result, so an empty first page shows the no-data hint.
            updateEmptyView(2);
        }
    }

    /**
     * Opens this screen through CommonUtils.startActivityWithAnim.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ManageQuoteActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * Does nothing, with no message, when offline or when pos is outside the list.
     */
    public void operateShelf(int pos) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (adapter == null || adapter.mData.size() <= pos) {
                return;
            }
            if (presenter == null) {
                presenter = new MyQuotePresenter(this);
            }
            MachineBean machineBean = adapter.mData.get(pos);
            Map<String, String> params = new HashMap<>();
            params.put("id", machineBean.getId());
            DialogUtils.getInstance().showLoading(getActivity());
            // pos travels with the request so the result can find the same row.
            presenter.operateShelf(CommonUtils.addStringDeviceInfo(getActivity(), params), pos);
        }
    }

    @Override
    public void operateShelfResult(ObjModeBean<String> rsp, int pos) {
        DialogUtils.getInstance().dismissLoading();
        if (adapter != null && adapter.mData.size() > pos) {
            MachineBean machineBean = adapter.mData.get(pos);
            // Enabled "0" becomes "1" with the put-on-shelf toast. Any other value, including
            // null, becomes "0" with the pull-off toast.
            if (CommonUtils.safeTrim(machineBean.getEnabled()).equals("0")) {
                machineBean.setEnabled("1");
                CommonUtils.showToastRes(getActivity(), R.string.put_shelf_success);
            } else {
                machineBean.setEnabled("0");
                CommonUtils.showToastRes(getActivity(), R.string.pull_shelf_success);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
