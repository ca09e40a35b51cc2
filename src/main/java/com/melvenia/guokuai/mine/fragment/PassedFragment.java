/*
 * Shows a paged, pull-to-refresh list of resource items and handles the actions on a single item:
 * move it to the top, report it, delete it, fetch the merchant's contact, and a one-key download
 * of its attachments together with copying its text. Every request goes through a MessagePresenter
 * that is created on first use. Each reply comes back through a MsgView callback, which hides the
 * loading overlay and edits adapter.mData in place. The page field is shared between sending a
 * request and handling its reply: the request sends it, and a reply that carries items advances
 * it. The views exist only from onCreateView to onDestroyView, which detaches the presenter,
 * clears the bindings and drops the EventBus registration made in onViewCreated.
 */
package com.melvenia.guokuai.mine.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.DeleteEvent;
import com.melvenia.guokuai.bean.ImgBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.bean.SetTopEvent;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.main.adapter.ResourceAdapter;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.mine.activity.MyReleaseActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.common.callback.MsgView;
import app.mvp.presenter.MessagePresenter;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.SpUtils;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PassedFragment extends Fragment implements MsgView, SuperRecyclerView.LoadingListener {
    /**
     * In loadMsgList, TYPE_ONE sends btype "2" and any other value sends "1". The same constants
     * are also passed to updateEmptyView as its errorType, where 1 gives the network-error look
     * and 2 gives the no-data look.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;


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

    public Unbinder unbinder;
    public MessagePresenter presenter;
    public ResourceAdapter adapter;

    /**
     * Replaced in initRecyclerView by the "type" argument, which falls back to 1 when the argument
     * is absent.
     */
    public int type = TYPE_ONE;
    /**
     * The next page to request, counting from 1. Refresh and a tap on the empty layout reset it to
     * 1, and only a reply that carries items advances it.
     */
    public int page = 1;
    /**
     * Sent as "limit". A reply with fewer items than this can mark the list as having no more
     * pages.
     */
    public final int pageSize = 15;
    /**
     * The item whose attachments are being saved. It is kept in a field because the permission
     * result arrives later in a separate callback that carries only a request code.
     */
    public ResourceBean selectedBean;

    /**
     * The first three codes go to the presenter with the item actions and come back in
     * requestFailureWithCode, so an action failure shows a toast instead of changing the list
     * state. requestCode_permission tags the storage permission request.
     */
    public final int requestCode_deleteBlog = 1001;
    public final int requestCode_reportBlog = 1002;
    public final int requestCode_refresh = 1003;
    public final int requestCode_permission = 1004;

    /**
     * The position in selectedBean's attachments of the file being downloaded. It is reset to 0
     * before each run.
     */
    public int downloadIndex = 0;

    /**
     * 加载空布局
     *
     * @param errorType 1：网络错误，其他：没数据
     */
    private void updateEmptyView(int errorType) {
        // The empty layout shows only when adapter.mData is null or empty. Otherwise the list stays
        // visible whatever errorType is, so a failed load keeps the items already shown.
        if (adapter.mData == null || adapter.mData.size() == 0) {
            srvMsg.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (errorType == 1) {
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

    /**
     * Image requests are paused while the list is settling after a fling and resumed when it is
     * idle or being dragged, so rows that only flash past start no loads.
     */
    private void initScrollListener() {
        srvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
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

    /**
     * Saves selectedBean's attachments one at a time by calling itself again. Each success moves
     * downloadIndex on, and the text is copied after the last attachment. For example, with three
     * attachments, indexes 0, 1 and 2 download in turn; after the success at index 2 the test 2 <
     * 2 is false, so copyTextAndNotify runs. A failure ends the chain and hides the overlay
     * without copying anything.
     */
    private void downloadAttachments() {
        if (selectedBean == null) {
            frLoading.setVisibility(View.GONE);
            return;
        }
        String file = CommonUtils.getCameraDir(getActivity());
        // With an empty attachment list, size() - 1 is -1, so this test fails at once and the text
        // is copied.
        if (downloadIndex <= selectedBean.getAttachments().size() - 1) {
            ImgBean imgBean = selectedBean.getAttachments().get(downloadIndex);
            String imgUrl = imgBean.getFullFilepath();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.downloadImage(getActivity(), imgUrl, file, UUID.randomUUID().toString() + ".png", new ImageLoader.DownloadCallback() {
                    @Override
                    public void onFailure() {
                        // The callback can arrive after onDestroyView. By then the bound views are
                        // null, so the method returns before it touches frLoading or the activity.
                        if (!isAdded() || getView() == null) {
                            return;
                        }
                        if (selectedBean != null && selectedBean.getAttachments() != null
                                && selectedBean.getAttachments().size() > 0) {
                            CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_img_fail);
                        } else {
                            CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_txt_fail);
                        }
                        frLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {
                        if (!isAdded() || getView() == null) {
                            return;
                        }
                        if (downloadIndex < selectedBean.getAttachments().size() - 1) {
                            downloadIndex = downloadIndex + 1;
                            downloadAttachments();
                        } else {
                            copyTextAndNotify();
                        }
                    }
                });
            } else {
                // An attachment without a URL is skipped; past the last one the text is copied.
                downloadIndex = downloadIndex + 1;
                downloadAttachments();
            }
        } else {
            copyTextAndNotify();
        }
    }

    /**
     * Copies the text from describeResource to the clipboard only when that text is not empty.
     * After that it always hides the overlay and shows a toast, whose wording depends on whether
     * the item has attachments. The toast appears even when nothing was copied.
     */
    private void copyTextAndNotify() {
        if (selectedBean != null
                && !TextUtils.isEmpty(CommonUtils.describeResource(selectedBean))) {
            try {
                ClipboardManager clipboard = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText(
                            null, CommonUtils.describeResource(selectedBean));
                    // 把数据集设置（复制）到剪贴板
                    clipboard.setPrimaryClip(clip);
                }
            } catch (Exception e) {
                // A clipboard failure is only logged, and the steps below still run.
                e.printStackTrace();
            }
        }
        frLoading.setVisibility(View.GONE);
        if (selectedBean != null && selectedBean.getAttachments() != null
                && selectedBean.getAttachments().size() > 0) {
            CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_img_success);
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_txt_success);
        }
    }

    /**
     * Requests the current page of the list. When isLoading is true it shows the full overlay, as
     * on the first load or a retry; when it is false the list's own refresh or load-more indicator
     * is the only feedback. The method returns at once when the fragment is not attached, because
     * getActivity would then be null.
     */
    private void loadMsgList(boolean isLoading) {
        if (!isAdded()) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new MessagePresenter(PassedFragment.this);
            }
            Map<String, String> params = new HashMap<>();
            params.put("limit", pageSize + "");
            params.put("page", page + "");
            // "status" is always "1". Only btype changes with the type field.
            params.put("status", "1");
            if (type == TYPE_ONE) {
                params.put("btype", "2");
            } else {
                params.put("btype", "1");
            }
            if (isLoading) {
                frLoading.setVisibility(View.VISIBLE);
            }
            presenter.fetchMsgList(CommonUtils.addStringDeviceInfo(getActivity(), params));
        } else {
            // Both indicators are ended so that a pull gesture made while offline does not spin
            // forever, and then the network-error empty view is shown.
            srvMsg.completeRefresh();
            srvMsg.completeLoadMore();
            updateEmptyView(TYPE_ONE);
        }
    }

    /**
     * Uses srvMsg, so it must run after binding; onViewCreated calls it. It reads type from the
     * arguments that newInstance set, attaches this fragment as the refresh and load-more
     * listener, and starts the first load with the overlay shown.
     */
    private void initRecyclerView() {
        type = getArguments().getInt("type", 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvMsg.setLayoutManager(layoutManager);
        srvMsg.setRefreshEnabled(true);
        srvMsg.setLoadMoreEnabled(true);
        srvMsg.setLoadingListener(this);
        srvMsg.setRefreshProgressStyle(28);
        srvMsg.setLoadingMoreProgressStyle(23);
        adapter = new ResourceAdapter(this, null);
        srvMsg.setAdapter(adapter);

        initScrollListener();

        loadMsgList(true);
    }

    /**
     * Puts type into the arguments bundle rather than a field, so the fragment reads the same
     * value again if the system recreates it.
     */
    public static PassedFragment newInstance(int type) {
        PassedFragment excellentFragment = new PassedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        excellentFragment.setArguments(bundle);
        return excellentFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_passed, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    /**
     * The presenter is detached and set to null first, so a later action creates a fresh one. Then
     * the bindings are cleared, and finally the registration made in onViewCreated is undone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * A user who is not logged in is sent to the login screen. Without a network the call does
     * nothing. The reply arrives in getMerchantContactResult, which opens the merchant detail
     * screen.
     */
    public void requestMerchantContact(ResourceBean resourceBean) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("blogseq", resourceBean.getId());
            if (presenter == null) {
                presenter = new MessagePresenter(this);
            }
            frLoading.setVisibility(View.VISIBLE);
            presenter.getMerchantContact(CommonUtils.addStringDeviceInfo(getActivity(), map));
        }
    }

    @Override
    public void onLoadMore() {
        loadMsgList(false);
    }

    /**
     * A refresh resets page to 1 before loading. Load-more sends the page that the last non-empty
     * reply already advanced.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadMsgList(false);
    }

    /**
     * Only the first entry of the result array is checked. Any denial, or an empty array, opens
     * the settings dialog whatever the request code is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == requestCode_permission) {
                if (selectedBean == null) {
                    return;
                }
                // The attachments are checked again here, because selectedBean may have none, in
                // which case only the text is copied.
                if (selectedBean.getAttachments() != null && selectedBean.getAttachments().size() > 0) {

                    frLoading.setVisibility(View.VISIBLE);
                    downloadIndex = 0;
                    downloadAttachments();
                } else {
                    copyTextAndNotify();
                }
            }
        } else {
            CommonUtils.showSettingsDialog(getActivity(), getString(R.string.save_img_permission));
        }
    }

    /**
     * Moves the item at position to the top and scrolls there. For example, [A, B, C] with
     * position 2 becomes [C, A, B]. A position out of range only shows the toast.
     */
    @Override
    public void refreshMsgResult(ObjModeBean<String> result, int position) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.refresh_success);
        if (adapter != null && adapter.mData != null && adapter.mData.size() > position) {
            ResourceBean listBean = adapter.mData.get(position);
            adapter.mData.remove(position);
            adapter.mData.add(0, listBean);
            adapter.notifyDataSetChanged();
            scrollToTop();
        }
    }

    @Override
    public void reportMsgResult(ObjModeBean<String> result) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.report_success);
    }

    /**
     * The id is read before the item is removed, so the posted DeleteEvent can tell other
     * subscribers which item went. After removal the no-data look is shown if the list is now
     * empty, and MyReleaseActivity, when it hosts this fragment, receives reduceCount(0).
     */
    @Override
    public void deleteMsgResult(ObjModeBean<String> result, int position) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.delete_success);
        if (adapter == null || adapter.mData == null || adapter.mData.size() <= position) {
            return;
        }

        String bpId = adapter.mData.get(position).getId();
        DeleteEvent event = new DeleteEvent();
        event.setSuccess(true);
        event.setId(bpId);

        EventBus.getDefault().post(event);

        adapter.mData.remove(position);
        adapter.notifyDataSetChanged();
        updateEmptyView(TYPE_TWO);

        if (getActivity() instanceof MyReleaseActivity) {
            ((MyReleaseActivity) getActivity()).reduceCount(0);
        }
    }

    @Override
    public void getMerchantContactResult(ObjModeBean<MerchantBean> result) {
        frLoading.setVisibility(View.GONE);
        if (result == null || result.getData() == null) {
            return;
        }
        MerchantDetailActivity.start(getActivity(), result.getData());
    }

    /**
     * A reply for page 1 clears the list. A non-empty reply is added while skipping items already
     * present, using equals to compare, and then page is increased. For example, if page 2 returns
     * 15 items and 3 of them equal items already shown, 12 are added and page becomes 3.
     */
    @Override
    public void getMsgListResult(ObjModeBean<BaseResultBean<ResourceBean>> listObjModeBean) {
        frLoading.setVisibility(View.GONE);
        srvMsg.completeLoadMore();
        srvMsg.completeRefresh();
        if (listObjModeBean.getData() != null) {
            try {
                List<ResourceBean> list = listObjModeBean.getData().getList();
                if (page == 1) {
                    adapter.mData.clear();
                }
                if (list != null && list.size() > 0) {
                    //去重
                    if (adapter.mData.size() == 0) {
                        adapter.mData.addAll(list);
                    } else {
                        for (ResourceBean resourceBean : list) {
                            if (adapter.mData != null && !adapter.mData.contains(resourceBean)) {
                                adapter.mData.add(resourceBean);
                            }
                        }
                    }
                    page++;
                }
                //返回不足一页时，没有更多数据
                if (adapter.mData != null && adapter.mData.size() > 3 && (list == null || list.size() < pageSize)) {
                    srvMsg.setNoMore(true);
                }

                adapter.notifyDataSetChanged();

                updateEmptyView(TYPE_TWO);
            } catch (Exception e) {
                updateEmptyView(TYPE_TWO);
            }
            // The total count is passed to MyReleaseActivity even when the merge threw.
            if (getActivity() instanceof MyReleaseActivity) {
                ((MyReleaseActivity) getActivity()).setCount(0, listObjModeBean.getData().getTotalCount());
            }
        }
    }

    /**
     * The three action codes and 411 only show the server message. Any other code is treated as a
     * failed list load: both indicators are ended, and the no-data view appears if the list is
     * empty.
     */
    @Override
    public void requestFailureWithCode(int code, String failMessage) {
        frLoading.setVisibility(View.GONE);
        switch (code) {
            case requestCode_deleteBlog:
            case requestCode_reportBlog:
            case requestCode_refresh:
            case 411:
                CommonUtils.showToast(getActivity(), failMessage);
                break;
            default:
                srvMsg.completeLoadMore();
                srvMsg.completeRefresh();
                updateEmptyView(TYPE_TWO);
                break;
        }
    }

    /**
     * With attachments, both storage permissions are required, and otherwise the text is copied at
     * once. When a permission is missing, a dialog asks until the user declines it once. Declining
     * stores false under a key built from the class name, and later calls only show a toast.
     * Granting calls requestPermissions, and the flow continues in onRequestPermissionsResult.
     */
    public void downloadImages(ResourceBean resourceBean) {
        if (resourceBean == null) {
            return;
        }
        selectedBean = resourceBean;
        if (resourceBean.getAttachments() != null && resourceBean.getAttachments().size() > 0) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                frLoading.setVisibility(View.VISIBLE);
                downloadIndex = 0;
                downloadAttachments();
            } else {
                boolean needShow = SpUtils.getBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(PassedFragment.class.getSimpleName()), true);
                if (needShow) {
                    DialogUtils.getInstance().showDialogNonCancelable(getActivity(), getString(R.string.warning_tip), "需要您授权存储权限才能下载图文", "不授权", "授权", v1 -> {
                        SpUtils.putBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(PassedFragment.class.getSimpleName()), false);
                        CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常下载图文");
                    }, v1 -> {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode_permission);
                    });
                } else {
                    CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常下载图文");
                }
            }
        } else {
            copyTextAndNotify();
        }
    }

    /**
     * The position is sent along with the request and comes back unchanged in refreshMsgResult,
     * which moves that row to the top.
     */
    public void refreshMsg(ResourceBean resourceBean, int position) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("blogseq", resourceBean.getId());
            if (presenter == null) {
                presenter = new MessagePresenter(this);
            }
            presenter.refreshMsg(CommonUtils.addStringDeviceInfo(getActivity(), map), requestCode_refresh, position);
            frLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The network is checked only after the user has chosen a reason in the dialog. Without a
     * network the chosen reason is discarded silently.
     */
    public void reportMsg(ResourceBean resourceBean) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        DialogUtils.getInstance().showReportDialog(getActivity(), reason -> {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                Map<String, String> map = new HashMap<>();
                map.put("blogseq", resourceBean.getId());
                map.put("body", reason);
                if (presenter == null) {
                    presenter = new MessagePresenter(PassedFragment.this);
                }
                frLoading.setVisibility(View.VISIBLE);
                presenter.reportMsg(CommonUtils.addStringDeviceInfo(getActivity(), map), requestCode_reportBlog);
            }
        });
    }

    /**
     * Nothing is sent until the confirm button is tapped. The position is passed through to
     * deleteMsgResult, which removes that row.
     */
    public void confirmDeleteMsg(ResourceBean resourceBean, int position) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        DialogUtils.getInstance().showNormalDialog(getActivity()
                , getString(R.string.delete), getString(R.string.confirm_delete_tips)
                , getString(R.string.let_me_see), getString(R.string.confirm_delete), null, v -> {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        Map<String, String> map = new HashMap<>();
                        map.put("blogseq", resourceBean.getId());
                        if (presenter == null) {
                            presenter = new MessagePresenter(PassedFragment.this);
                        }
                        presenter.deleteMsg(CommonUtils.addStringDeviceInfo(getActivity(), map), requestCode_deleteBlog, position);
                        frLoading.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Registration comes before the first load, and onSetTop can then arrive at any time until
     * onDestroyView unregisters.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        initRecyclerView();
    }

    public void scrollToTop() {
        if (srvMsg != null) {
            srvMsg.scrollToPosition(0);
        }
    }

    /**
     * Moves the item whose trimmed id equals the event's id to the top of the list. An event with
     * an empty id, or one that arrives before the adapter exists, is ignored.
     */
    @Subscribe
    public void onSetTop(SetTopEvent event) {
        if (adapter != null && event != null && !TextUtils.isEmpty(event.getId())) {
            String id = event.getId();
            for (int i = 0; i < adapter.mData.size(); i++) {
                ResourceBean templateMessageBean = adapter.mData.get(i);
                if (CommonUtils.safeTrim(templateMessageBean.getId()).equals(id)) {
                    adapter.mData.remove(i);
                    adapter.mData.add(0, templateMessageBean);
                    adapter.notifyDataSetChanged();
                    scrollToTop();
                }
            }
        }
    }

    /**
     * Retrying from the empty layout starts again at page 1 and shows the overlay.
     */
    @OnClick(R.id.ll_empty)
    public void onViewClicked() {
        page = 1;
        loadMsgList(true);
    }
}
