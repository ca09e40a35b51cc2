/*
 * Shows a paged list of ResourceBean items, filtered by the review status and type set through
 * newInstance. onViewCreated sets up the SuperRecyclerView and requests the first page. Refresh,
 * load-more, a tap on the empty view and a successful ReleaseEvent all go through loadData, which
 * sends paged parameters to a MessagePresenter. The MsgView callbacks merge the answer into
 * adapter.mData, advance page and switch between the list and the empty view. showDeleteDialog and
 * reSubmit are public entry points for row actions, and delete results come back through
 * deleteMsgResult.
 */
package com.melvenia.guokuai.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ReleaseEvent;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.mine.activity.MyReleaseActivity;
import com.melvenia.guokuai.mine.activity.ResubmitCommonReleaseActivity;
import com.melvenia.guokuai.mine.activity.ResubmitResourceActivity;
import com.melvenia.guokuai.mine.adapter.PendingOrNotPassAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.common.callback.MsgView;
import app.mvp.presenter.MessagePresenter;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 待审核/未通过列表
 */

public class PendingOrNotPassFragment extends Fragment implements MsgView, SuperRecyclerView.LoadingListener {
    public static final int TYPE_RESOURCE = 1;
    public static final int TYPE_COMMON = 2;
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_NOT_PASS = 1;
    public Unbinder unbinder;
    @BindView(R.id.srv_msg)
    public SuperRecyclerView srvMsg;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    /**
     * Next page number to request. It is reset to 1 before a full reload and goes up only after a
     * response carries at least one item.
     */
    public int page = 1;
    public final int PAGE_SIZE = 15;
    public MessagePresenter presenter;
    public PendingOrNotPassAdapter adapter;
    /**
     * Both status and type are read from the arguments in initView. status defaults to
     * STATUS_PENDING and type to TYPE_RESOURCE when the key is absent.
     */
    public int status;
    public int type;

    public PendingOrNotPassFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_passed, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before registering, so adapter is already set when a ReleaseEvent arrives.
        // The matching unregister is in onDestroyView.
        initView();
        // subscribe to ReleaseEvent
        EventBus.getDefault().register(this);
    }

    private void initView() {

        status = getArguments().getInt("status", STATUS_PENDING);
        type = getArguments().getInt("type", TYPE_RESOURCE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvMsg.setLayoutManager(linearLayoutManager);
        srvMsg.setRefreshEnabled(true);
        srvMsg.setLoadMoreEnabled(true);
        srvMsg.setLoadingListener(this);
        srvMsg.setRefreshProgressStyle(28);
        srvMsg.setLoadingMoreProgressStyle(23);
        // The adapter starts with null data, and the result callbacks later write items straight
        // into adapter.mData.
        adapter = new PendingOrNotPassAdapter(this, null, status);
        srvMsg.setAdapter(adapter);
        initScrollListener();
        // The first request shows the full-screen loading overlay.
        loadData(true);
    }

    public static PendingOrNotPassFragment newInstance(int status, int type) {
        PendingOrNotPassFragment fragment = new PendingOrNotPassFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initScrollListener() {
        srvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading resumes while the finger drags or the list rests, and pauses while
                // it settles after a fling. This keeps images from being fetched for rows that fly
                // past.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.resumeRequests();
                } else {
                    ImageLoader.pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    @Override
    public void onLoadMore() {
        loadData(false);
    }

    private void loadData(boolean isFirstPage) {
        // Returns early when the fragment is not attached, since the network check and the
        // device-info parameters both need getActivity().
        if (!isAdded()) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Created lazily because onDestroyView detaches and nulls the presenter, so a later
            // load rebuilds it.
            if (presenter == null) {
                presenter = new MessagePresenter(PendingOrNotPassFragment.this);
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("limit", PAGE_SIZE + "");
            params.put("page", page + "");
            // TYPE_RESOURCE sends btype 2 and any other type sends 1, so the type number and the
            // btype number are swapped.
            if (type == TYPE_RESOURCE) {
                params.put("btype", "2");
            } else {
                params.put("btype", "1");
            }
            if (status == STATUS_NOT_PASS) {
                params.put("status", "5");//失败
            } else {
                params.put("status", "0");//待审核
            }
            // Only first-page loads show the overlay. Refresh and load-more rely on the list's own
            // spinners.
            if (isFirstPage) {
                frLoading.setVisibility(View.VISIBLE);
            }
            presenter.fetchMsgList(CommonUtils.addStringDeviceInfo(getActivity(), params));
        } else {
            // With no network both list spinners are stopped. If the list is empty, the
            // network-error tip is shown.
            srvMsg.completeRefresh();
            srvMsg.completeLoadMore();
            updateEmptyView(1);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 also makes getMsgListResult clear adapter.mData before adding the new
        // items.
        page = 1;
        loadData(false);
    }

    @Override
    public void refreshMsgResult(ObjModeBean<String> result, int id) {
    }

    @Override
    public void reportMsgResult(ObjModeBean<String> result) {

    }

    @Override
    public void getMerchantContactResult(ObjModeBean<MerchantBean> result) {

    }

    @Override
    public void getMsgListResult(ObjModeBean<BaseResultBean<ResourceBean>> result) {
        // The spinners and the overlay are cleared first, so they stop even when the data is null.
        frLoading.setVisibility(View.GONE);
        srvMsg.completeLoadMore();
        srvMsg.completeRefresh();
        BaseResultBean<ResourceBean> resultBean = result.getData();
        if (resultBean != null) {
            try {
                List<ResourceBean> list = resultBean.getList();
                // The list is cleared only once the response arrives, so the old rows stay visible
                // while a reload is in flight.
                if (page == 1) {
                    adapter.mData.clear();
                }
                if (list != null && list.size() > 0) {
                    int currentSize = adapter.mData.size();
                    // An empty list, whether on the first page or after the clear, takes the items
                    // whole. Later pages are de-duplicated below.
                    if (currentSize == 0) {
                        adapter.mData.addAll(list);
                    } else {
                        // From the second page on, beans already in adapter.mData (by equals) are
                        // skipped. Items that shift between pages are then not listed twice.
                        for (ResourceBean bean : list) {
                            if (adapter.mData != null && !adapter.mData.contains(bean))
                                adapter.mData.add(bean);
                        }
                    }
                    // For example, a first page of 15 items sets page to 2 for the next load-more.
                    // An empty response leaves page unchanged, so the same page is asked for
                    // again.
                    page++;
                }
                // No-more is set only when more than 3 items are listed and the last response had
                // fewer than PAGE_SIZE. For example, 15 listed plus a page of 6 makes 21 and stops
                // load-more, but a single page of 2 items does not.
                if (adapter.mData != null && adapter.mData.size() > 3 && (list == null || list.size() < PAGE_SIZE)) {
                    srvMsg.setNoMore(true);
                }
                adapter.notifyDataSetChanged();
                updateEmptyView(TYPE_COMMON);
            } catch (Exception e) {
                updateEmptyView(TYPE_COMMON);
            }
            // The first setCount argument is 1 for the pending list and 2 otherwise. The total
            // comes from the response, not from the size of mData.
            if (getActivity() instanceof MyReleaseActivity) {
                ((MyReleaseActivity) getActivity()).setCount(status == STATUS_PENDING ? 1 : 2, resultBean.getTotalCount());
            }
        }
    }

    @Override
    public void deleteMsgResult(ObjModeBean<String> result, int position) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.delete_success);
        //移除相应的数据
        if (adapter != null && adapter.mData != null && adapter.mData.size() > position) {
            adapter.mData.remove(position);
            adapter.notifyDataSetChanged();
            updateEmptyView(TYPE_COMMON);
            if (getActivity() instanceof MyReleaseActivity) {
                ((MyReleaseActivity) getActivity()).reduceCount(status == STATUS_PENDING ? 1 : 2);
            }
        }
    }

    /**
     * A type of 1 shows the network-error tip, and any other value, such as TYPE_COMMON, shows the
     * no-data tip. The tip appears only while mData is null or empty; otherwise the list is shown.
     */
    private void updateEmptyView(int type) {
        if (adapter == null) {
            return;
        }
        List list = adapter.mData;
        if (list == null || list.size() == 0) {
            srvMsg.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (type == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srvMsg.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestFailureWithCode(int what, String errorMsg) {
        frLoading.setVisibility(View.GONE);
        // 1001 equals DELETE_REQUEST_CODE, the code showDeleteDialog passes to deleteMsg. That
        // case only shows a toast with the server message or a generic delete-failure text and
        // leaves the list alone. Every other code stops the spinners and refreshes the empty view.
        if (what != 1001) {
            srvMsg.completeLoadMore();
            srvMsg.completeRefresh();
            updateEmptyView(TYPE_COMMON);
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                CommonUtils.showToast(getActivity(), errorMsg);
            } else {
                CommonUtils.showToastRes(getActivity(), R.string.delete_fail);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (unbinder != null) {
            // Nulls the bound view fields and removes the empty-view click listener set by the
            // binder.
            unbinder.unbind();
        }
        // Pairs with the register call in onViewCreated, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ll_empty)
    public void onViewClicked() {
        // Tapping the empty view restarts from page 1 with the loading overlay, which also retries
        // after a network error.
        page = 1;
        loadData(true);
    }

    @Subscribe
    public void onRelease(ReleaseEvent event) {
        if (adapter == null) {
            return;
        }
        // Only a successful release reloads the list from page 1.
        if (event != null && event.isSuccess()) {
            page = 1;
            loadData(true);
        }
    }

    public final int DELETE_REQUEST_CODE = 1001;

    public void showDeleteDialog(final ResourceBean bean, final int position) {
        // Without stored user info, the login screen opens instead of the dialog.
        if (CommonUtils.loadUserInfo() == null) {//未登录
            LoginActivity.start(getActivity());
            return;
        }
        DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.delete), getString(R.string.confirm_delete_tips), getString(R.string.let_me_see), getString(R.string.confirm_delete), null, v ->
        {
            // The delete request is sent only when online, so offline the confirmation has no
            // visible effect.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                HashMap<String, String> params = new HashMap<>();
                params.put("blogseq", bean.getId());
                if (presenter == null) {
                    presenter = new MessagePresenter(PendingOrNotPassFragment.this);
                }
                // deleteMsgResult removes the row at the position it receives, which is why
                // position is passed with the request.
                presenter.deleteMsg(CommonUtils.addStringDeviceInfo(getActivity(), params), DELETE_REQUEST_CODE, position);
                frLoading.setVisibility(View.VISIBLE);

            }
        });
    }

    public void reSubmit(ResourceBean bean) {
        // An ftype of "2" after trimming opens the common-release resubmit screen, and any other
        // value opens the resource one. Both receive this fragment's type.
        if (CommonUtils.safeTrim(bean.getFtype()).equals("2")) {
            ResubmitCommonReleaseActivity.start(getActivity(), bean, type);
        } else {
            ResubmitResourceActivity.start(getActivity(), bean, type);
        }
    }
}
