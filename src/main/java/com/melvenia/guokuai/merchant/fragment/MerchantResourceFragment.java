/*
 * Shows a merchant's published resources as a paged list and handles the actions on each item:
 * contact lookup, delete, report, set-top, and saving an item's images while copying its text.
 * Views are bound in onCreateView, and initView reads the id and type arguments and starts the
 * first load. MsgPresenter answers through the *Result methods or through requestFailureWithCode.
 * The presenter is created on first use and released in onDestroyView, together with the view
 * bindings and the EventBus registration. The save flow fetches the attachments of resource one at
 * a time through downloadCallback, with attachmentIndex as shared state, and ends in
 * copyTextAndNotify.
 */
package com.melvenia.guokuai.merchant.fragment;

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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.merchant.adapter.MerchantResourceAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.common.callback.MsgView;
import app.merchant.presenter.MsgPresenter;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MerchantResourceFragment extends Fragment implements MsgView, SuperRecyclerView.LoadingListener {

    /**
     * Values of type, read from the arguments; in loadList TYPE_FIRST requests btype "2" and any
     * other value requests btype "1".
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    @BindView(R.id.srv_msg)
    public SuperRecyclerView srvMsg;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    /**
     * Each request method creates this on demand and onDestroyView clears it, so every use is
     * preceded by a null check.
     */
    public MsgPresenter presenter;
    public MerchantResourceAdapter adapter;
    /**
     * The one no-data or no-network footer currently attached to adapter, or null when none is
     * attached.
     */
    public View footerView = null;
    public String userSeq;
    /**
     * Also passed as the first argument to MerchantDetailActivity.setCount and reduceCount, so the
     * host activity knows which list's count to change.
     */
    public int type = TYPE_FIRST;
    /**
     * Next page to request. It starts at 1, onRefresh resets it, and it advances only when a
     * response brings at least one item.
     */
    public int page = 1;
    public final int pageSize = 10;
    /**
     * The first three codes go to the presenter and come back in requestFailureWithCode, where
     * they select the toast branch. saveRequestCode instead tags the storage permission request.
     */
    public final int deleteRequestCode = 1001;
    public final int replyRequestCode = 1002;
    public final int setTopRequestCode = 1003;
    public final int saveRequestCode = 1004;

    /**
     * Index in resource's attachments of the image currently being downloaded; it is reset to 0
     * before each save run.
     */
    public int attachmentIndex = 0;
    /**
     * The item last passed to download. downloadAttachment, downloadCallback, copyTextAndNotify
     * and the permission result all read it.
     */
    public ResourceBean resource;

    public MerchantResourceFragment() {
    }
    public Unbinder unbinder;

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
        View view= inflater.inflate(R.layout.fragment_merchant_resource, container, false);
        // Binding here lets initView use srvMsg from onViewCreated. The EventBus registration is
        // paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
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
        // Detaches and drops the presenter before the views are unbound, so a later request builds
        // a fresh one.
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
     * 更新“没有数据”的提示图页面
     *
     * @param errorCode 1 为无网络，其它为无数据
     */
    private void updateFooter(final int errorCode) {
        // The old footer is always removed first, so at most one footer is attached, and none
        // remains once adapter.mData has items.
        if (footerView != null) { // 如果原来存在view，要移除
            adapter.removeFooterView(footerView);
            footerView = null;
        }
        // A null mData counts as empty, so the footer is shown in that case too.
        if (adapter == null || (adapter.mData != null && adapter.mData.size() != 0)) { // 有数值
            return;
        }
        footerView = (View) View.inflate(getActivity(), R.layout.footer_no_data, null);
        ImageView pic = footerView.findViewById(R.id.tip_pic);
        TextView txt = footerView.findViewById(R.id.tv_tip);
        if (errorCode == 1) {
            txt.setText(R.string.network_error_down);
            pic.setImageResource(R.mipmap.ico_nonetwork);
        } else {
            pic.setImageResource(R.mipmap.ico_no_order_list);
            txt.setText(R.string.common_no_data);
        }
        adapter.addFooterView(footerView);
    }

    /**
     * Resumes ImageLoader requests while the list is idle or being dragged, and pauses them in the
     * remaining state, the settling after a fling.
     */
    private void setupScrollListener() {
        this.srvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ImageLoader.resumeRequests();
                        break;
                    default:
                        ImageLoader.pauseRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 批量下载回调
     */
    private ImageLoader.DownloadCallback downloadCallback = new ImageLoader.DownloadCallback() {
        // Stops the whole run at the first failed image: it hides the overlay and shows a failure
        // toast worded for images or for text, depending on whether resource has attachments. The
        // clipboard is not touched.
        @Override
        public void onFailure() { // 下载失败
            // Drops callbacks that arrive after the views were unbound or the fragment detached,
            // because the code below needs both frLoading and getActivity.
            if (frLoading == null || !isAdded()) {
                return;
            }
            if (resource != null && resource.getAttachments() != null && resource.getAttachments().size() > 0) {
                CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_img_fail);
            } else {
                CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_txt_fail);
            }
            frLoading.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            if (frLoading == null || !isAdded()) {
                return;
            }
            // Chains the downloads. With 3 attachments, success at index 0 or 1 moves on to the
            // next one, and success at index 2 copies the text and finishes.
            if (attachmentIndex < resource.getAttachments().size() - 1) {
                attachmentIndex = attachmentIndex + 1;
                downloadAttachment();
            } else {
                copyTextAndNotify();
            }
        }
    };

    /**
     * Saves the attachment at attachmentIndex into the camera directory, and the result arrives in
     * downloadCallback. Entries with an empty path are skipped by recursing with the next index,
     * and going past the last index finishes the run through copyTextAndNotify.
     */
    private void downloadAttachment() {
        if (resource == null) {
            frLoading.setVisibility(View.GONE);
            return;
        }
        String path = CommonUtils.getCameraDir(getActivity());
        if (attachmentIndex > resource.getAttachments().size() - 1) {
            // 所有的附件都下载完毕
            copyTextAndNotify();
            return;
        }
        ImgBean imgBean = (ImgBean) resource.getAttachments().get(attachmentIndex);
        String fullFilepath = imgBean.getFullFilepath();
        if (TextUtils.isEmpty(fullFilepath)){
            attachmentIndex = attachmentIndex + 1;
            downloadAttachment();
            return;
        }
        // A random UUID gives every saved file a distinct name, so saving the same image again
        // adds a new file.
        String fileName = UUID.randomUUID().toString() + ".png";
        ImageLoader.downloadImage(getActivity(), fullFilepath, path, fileName, downloadCallback);
    }

    /**
     * 将发布内容加入剪切板，并提示文字保存成功
     */
    private void copyTextAndNotify() {
        // Copies only when the item produces non-empty text. Clipboard errors are only logged, so
        // the overlay is still hidden and a toast is still shown.
        if (resource != null && !TextUtils.isEmpty(CommonUtils.describeResource(resource))) {
            try {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    ClipData clip = ClipData.newPlainText(null, CommonUtils.describeResource(resource));
                    cmb.setPrimaryClip(clip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        frLoading.setVisibility(View.GONE);
        // 提示内容保存完毕
        if (resource != null && resource.getAttachments() != null && resource.getAttachments().size() > 0) {
            CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_img_success);
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_txt_success);
        }
    }

    /**
     * Requests the page held in page, with pageSize items for userSeq, and adds device info to the
     * params. Results arrive in getMsgListResult or requestFailureWithCode. Without network it
     * ends any running refresh or load-more indicator and shows the no-network footer instead.
     */
    private void loadList(boolean isShowLoading) {
        // Returns early when the fragment is detached, because getActivity is needed below.
        if (!this.isAdded()) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new MsgPresenter(this);
            }
            Map<String, String> params = new HashMap<>();
            params.put("userseq", userSeq);
            params.put("limit", pageSize + "");
            params.put("page", page + "");
            if (type == TYPE_FIRST) {
                params.put("btype", "2");
            } else {
                params.put("btype", "1");
            }
            // Only the initial load from initView shows the overlay; later loads rely on the
            // list's own indicators.
            if (isShowLoading) {
                frLoading.setVisibility(View.VISIBLE);
            }
            presenter.getMsgList(CommonUtils.addStringDeviceInfo(getActivity(), params));
        } else {
            srvMsg.completeRefresh();
            srvMsg.completeLoadMore();
            updateFooter(1);
        }
    }

    /**
     * Requires arguments as set by newInstance, otherwise getArguments returns null here. A
     * missing type falls back to TYPE_FIRST.
     */
    private void initView() {
        Bundle arguments = getArguments();
        userSeq = arguments.getString("id");
        type = arguments.getInt("type", TYPE_FIRST);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        srvMsg.setLayoutManager(manager);
        // Only load-more paging is turned on for the list.
        srvMsg.setRefreshEnabled(false);
        srvMsg.setLoadMoreEnabled(true);
        srvMsg.setLoadingListener(this);
        srvMsg.setRefreshProgressStyle(28);
        srvMsg.setLoadingMoreProgressStyle(23);
        adapter = new MerchantResourceAdapter(this, null);
        srvMsg.setAdapter(adapter);
        setupScrollListener();
        loadList(true);
    }

    @Override
    public void onRefresh() {
        // Starting again at page 1 makes getMsgListResult clear the list before it adds the new
        // items.
        page = 1;
        loadList(false);
    }

    @Override
    public void onLoadMore() {
        // page already points at the next page, because it advanced after the last non-empty
        // response.
        loadList(false);
    }

    /**
     * Page 1 replaces the list and later pages append their items. page advances only when the
     * response has items. No-more is set once the list holds more than 3 items and the last
     * response was short. For example, 10 items followed by 4 gives 14 items, and 4 < 10, so
     * loading stops.
     */
    @Override
    public void getMsgListResult(ObjModeBean<BaseResultBean<ResourceBean>> response) {
        // All indicators are cleared on every response, including one whose data is null; in that
        // case nothing else changes.
        frLoading.setVisibility(View.GONE);
        srvMsg.completeLoadMore();
        srvMsg.completeRefresh();
        if (response.getData() != null) {
            try {

                List<ResourceBean> list = response.getData().getList();
                if (page == 1) {
                    adapter.mData.clear();
                }
                if (list != null && list.size() > 0) {
                    // On later pages, items already present in adapter.mData according to contains are
                    // skipped.
                    if (adapter.mData.size() == 0) {
                        adapter.mData.addAll(list);
                    } else {
                        //去除重复的资源信息
                        for (ResourceBean Resource : list) {
                            if (adapter.mData != null && !adapter.mData.contains(Resource)) {
                                adapter.mData.add(Resource);
                            }
                        }
                    }
                    page++;
                }
                // A list of 3 or fewer items never gets no-more set, so load-more stays active for
                // it.
                if (adapter.mData != null && adapter.mData.size() > 3 && (list == null || list.size() < pageSize)) {
                    srvMsg.setNoMore(true);
                }
                adapter.notifyDataSetChanged();
                // Removes any old footer and adds the no-data footer only if the list ended up
                // empty.
                updateFooter(2);
            } catch (Exception e) {
                // A failure while merging still refreshes the footer from whatever mData holds
                // now.
                updateFooter(2);
            }
            // Gives the server's total count for this type to the host, but only when the host is
            // MerchantDetailActivity.
            if (getActivity() instanceof MerchantDetailActivity) {
                ((MerchantDetailActivity) getActivity()).setCount(type, response.getData().getTotalCount());
            }
        }
    }

    /**
     * Stores the merchant id and list type as arguments, which initView reads back.
     */
    public static MerchantResourceFragment newInstance(String id, int type) {
        MerchantResourceFragment fragment = new MerchantResourceFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends users without stored user info to LoginActivity. Without network the request is
     * silently skipped; the answer opens the merchant screen in getMerchantContactResult.
     */
    public void requestMerchantContact(ResourceBean item) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("blogseq", item.getId());
            if (presenter == null) {
                presenter = new MsgPresenter(this);
            }
            frLoading.setVisibility(View.VISIBLE);
            presenter.getMerchantContact(CommonUtils.addStringDeviceInfo(getActivity(), params));
        }
    }
    /**
     * The delete request is sent only from the dialog's confirm button. position travels with it
     * so deleteMsgResult can find the row.
     */
    public void confirmDelete(ResourceBean item, final int position) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.delete), getString(R.string.confirm_delete_tips), getString(R.string.let_me_see), getString(R.string.confirm_delete), null, view -> {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put("blogseq", item.getId());
                if (presenter == null) {
                    presenter = new MsgPresenter(this);
                }
                presenter.deleteMsg(CommonUtils.addStringDeviceInfo(getActivity(), params), deleteRequestCode, position);
                frLoading.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Removes the row at position, posts a DeleteEvent with its id, refreshes the footer, and
     * lowers the host's count for this type. A position outside the current list only shows the
     * toast.
     */
    @Override
    public void deleteMsgResult(ObjModeBean<String> response, int position) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.delete_success); // 删除成功
        if (adapter != null && adapter.mData != null && adapter.mData.size() > position) {
            String id = adapter.mData.get(position).getId();
            DeleteEvent event = new DeleteEvent();
            event.setSuccess(true);
            event.setId(id);
            EventBus.getDefault().post(event);
            adapter.mData.remove(position);
            adapter.notifyDataSetChanged();
            updateFooter(2);
            // 在商户详情页中同步减少数量
            if (getActivity() instanceof MerchantDetailActivity) {
                ((MerchantDetailActivity) getActivity()).reduceCount(type);
            }
        }
    }
    /**
     * Text typed into the report dialog is sent as body for the item; reportMsgResult then only
     * hides the overlay and shows a toast.
     */
    public void reply(ResourceBean item) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        DialogUtils.getInstance().showReportDialog(getActivity(), input -> {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put("blogseq", item.getId());
                params.put("body", input);
                if (presenter == null) {
                    presenter = new MsgPresenter(this);
                }
                frLoading.setVisibility(View.VISIBLE);
                presenter.reportMsg(CommonUtils.addStringDeviceInfo(getActivity(), params), replyRequestCode);
            }
        });
    }
    /**
     * Opens the merchant detail screen with the returned merchant; a null response or null data
     * only hides the overlay.
     */
    @Override
    public void getMerchantContactResult(ObjModeBean<MerchantBean> response) {
        frLoading.setVisibility(View.GONE);
        if (response != null && response.getData() != null) {
            MerchantBean data = response.getData();
            MerchantDetailActivity.start(getActivity(), data);
        }
    }
    /**
     * Moves the item at position to the top and scrolls there. For example, position 3 becomes
     * index 0 and the items at 0 to 2 each move down by one.
     */
    @Override
    public void refreshMsgResult(ObjModeBean<String> response, int position) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.refresh_success);
        if (adapter != null && adapter.mData != null && adapter.mData.size() > position) {
            ResourceBean item = adapter.mData.get(position);
            adapter.mData.remove(position);
            adapter.mData.add(0, item);
            adapter.notifyDataSetChanged();
            scrollToTop();
        }
    }
    /**
     * Requires login and network. The answer comes back in refreshMsgResult with the same
     * position.
     */
    public void setTop(ResourceBean item, final int position) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("blogseq", item.getId());
            if (presenter == null) {
                presenter = new MsgPresenter(this);
            }
            presenter.refreshMsg(CommonUtils.addStringDeviceInfo(getActivity(), params), setTopRequestCode, position);
            frLoading.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void reportMsgResult(ObjModeBean<String> response) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.report_success);
    }
    /**
     * The three action codes and 411 only toast the server message. Any other code is handled as a
     * failed list load: the load indicators stop and the footer is refreshed.
     */
    @Override
    public void requestFailureWithCode(int requestCode, String message) {
        frLoading.setVisibility(View.GONE);
        switch (requestCode) {
            case deleteRequestCode:
            case replyRequestCode:
            case setTopRequestCode:
            case 411:
                CommonUtils.showToast(getActivity(), message);
                break;
            default:
                srvMsg.completeLoadMore();
                srvMsg.completeRefresh();
                updateFooter(2);
                break;
        }
    }
    /**
     * Items without attachments only get their text copied. With both storage permissions granted,
     * downloading starts at index 0. Otherwise a stored flag decides: while it is true, which is
     * the default, a dialog offers to request the permissions, and declining sets the flag to
     * false so later calls only show a toast.
     */
    public void download(ResourceBean item) {
        if (item == null) {
            return;
        }
        resource = item;
        if (item.getAttachments() == null || item.getAttachments().size() <= 0) {
            copyTextAndNotify();
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            frLoading.setVisibility(View.VISIBLE);
            attachmentIndex = 0;
            downloadAttachment();
        } else {
            if (SpUtils.getBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(MerchantResourceFragment.class.getSimpleName()), Boolean.TRUE)) {
                DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), "需要您授权存储权限才能下载图文", "不授权", "授权", view -> {
                    SpUtils.putBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(MerchantResourceFragment.class.getSimpleName()), Boolean.FALSE);
                    CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常下载图文");
                }, view -> requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, saveRequestCode));
            } else {
                CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常下载图文");
            }
        }
    }
    /**
     * Only grantResults[0] is checked. On a grant for saveRequestCode it repeats the save for the
     * stored resource; a denial for any code opens a settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case saveRequestCode:
                    if (resource == null) {
                        return;
                    }
                    if (resource.getAttachments() != null && resource.getAttachments().size() > 0) {
                        frLoading.setVisibility(View.VISIBLE);
                        attachmentIndex = 0;
                        downloadAttachment();
                    } else {
                        copyTextAndNotify();
                    }
                    break;
            }
        } else {
            CommonUtils.showSettingsDialog(getActivity(), getString(R.string.save_img_permission));
        }
    }
    public void scrollToTop() {
        if (srvMsg != null) {
            srvMsg.scrollToPosition(0);
        }
    }
    /**
     * Delivered by EventBus between onCreateView and onDestroyView. It moves the item whose
     * trimmed id equals the event id to the top and scrolls there.
     */
    @Subscribe
    public void onSetTop(SetTopEvent event) {
        if (adapter != null && event != null && !TextUtils.isEmpty(event.getId())) {
            String id = event.getId();
            for (int i = 0; i < adapter.mData.size(); i++) {
                ResourceBean itemBean = adapter.mData.get(i);
                if (CommonUtils.safeTrim(itemBean.getId()).equals(id)) {
                    adapter.mData.remove(i);
                    adapter.mData.add(0, itemBean);
                    adapter.notifyDataSetChanged();
                    scrollToTop();
                }
            }
        }
    }
}
