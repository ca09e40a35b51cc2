/*
 * Shows one tab of a paged resource feed in a SuperRecyclerView, with the page rows kept in
 * adapter.mData. Requests go through MessagePresenter or FollowPresenter, and their results come
 * back to this view's callbacks. Those callbacks hide frLoading and edit the list in place.
 * EventBus events from other screens (delete, release, follow, set-top, login, logout) keep the
 * rows in sync. Downloading a resource fetches its attachments one by one and then copies its text
 * to the clipboard. Scroll state drives an invite animation on a HomeFragment held statically and
 * shared by every instance. bindViews must run before initViews, since initViews uses srvMsg and
 * bindViews assigns it.
 */
package com.melvenia.guokuai.main.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.DeleteEvent;
import com.melvenia.guokuai.bean.FollowEvent;
import com.melvenia.guokuai.bean.ImgBean;
import com.melvenia.guokuai.bean.LoginEvent;
import com.melvenia.guokuai.bean.LogoutEvent;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ReleaseEvent;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.bean.SetTopEvent;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.fragment.BaseFragment;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.main.adapter.ResourceAdapter;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.mvp.presenter.FollowPresenter;
import app.agent.view.FollowView;
import app.net.service.MessagePresenter;
import app.common.callback.MsgView;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.ScreenUtils;
import app.util.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 资源列表
 */
public class ResourceFragment extends BaseFragment implements MsgView, SuperRecyclerView.LoadingListener, FollowView {
    /**
     * Assigned by the generated binder in bindViews and set to null again by unbind in
     * onDestroyView.
     */
    @BindView(R.id.srv_msg)
    protected SuperRecyclerView srvMsg;//列表View
    @BindView(R.id.fr_loading)
    protected FrameLayout frLoading;

    /**
     * TYPE_FIRST requests btype "2"; any other type requests btype "1".
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    private MessagePresenter presenter;
    private FollowPresenter collectPresenter;
    private ResourceAdapter adapter;
    private Unbinder unbinder;

    /**
     * Next page to request, starting at 1. It only advances after a non-empty page arrives, and
     * onRefresh resets it.
     */
    private int page = 1;
    private final int pageSize = 10;
    /**
     * Static, so newInstance overwrites it for all instances: every fragment drives the
     * HomeFragment passed in most recently.
     */
    private static HomeFragment homeFragment;
    /**
     * Read from the "type" argument in initViews. It selects the btype sent and filters which
     * ReleaseEvents are shown.
     */
    private int resourceType = TYPE_FIRST;

    /**
     * Held so updateEmptyView can remove the previous footer before deciding whether to add a new
     * one.
     */
    private View footerView = null;

    /**
     * Request codes handed to the presenter alongside each request; only permissionRequestCode is
     * matched here, in onRequestPermissionsResult.
     */
    private final int deleteRequestCode = 1001;//删除资源
    private final int replyRequestCode = 1002;
    private final int likeRequestCode = 1003;
    private final int permissionRequestCode = 1004; //权限

    /**
     * Set by downloadResource before the permission check, so the permission callback and the
     * download chain can pick it up later.
     */
    private ResourceBean currentResource;//当前选中的资源项

    /**
     * Position in currentResource's attachments; reset to 0 before each chain starts.
     */
    private int attachmentIndex = 0; //下载图片循环索引

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /**
     * Set true when the show animation starts and false when the hide animation starts, so show
     * plays only once per scroll until the list goes idle.
     */
    private boolean animationRunning = false; //是否已经触发过动画

    /**
     * 加载资源列表
     *
     * @param isLoading 是否显示loading
     */
    private void loadResourceList(boolean isLoading) {
        // Later steps call getActivity, so a detached fragment does nothing.
        if (!isAdded()) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new MessagePresenter(this);
            }
            Map<String, String> params = new HashMap<>();
            params.put("limit", pageSize + "");
            params.put("page", page + "");
            // Maps the tab type to the server's btype value: TYPE_FIRST sends "2" and anything
            // else sends "1".
            params.put("btype", resourceType == TYPE_FIRST ? "2" : "1");

            if (isLoading) {
                frLoading.setVisibility(View.VISIBLE);
            }
            // The reply arrives in getMsgListResult on success or in requestFailureWithCode on
            // failure.
            presenter.fetchMessageList(CommonUtils.addStringDeviceInfo(getActivity(), params));
        } else {
            // When offline, no request is sent: the load-more spinner and the home refresh stop
            // here, and the no-network footer appears only if the list is empty.
            srvMsg.completeLoadMore();
            if (homeFragment != null && homeFragment.getActivity() != null && !homeFragment.getActivity().isFinishing()) {
                homeFragment.stopRefreshing();
            }
            updateEmptyView(1);
        }
    }

    /**
     * 创建Fragment
     */
    public static ResourceFragment newInstance(HomeFragment mHome, int index) {
        ResourceFragment fragment = new ResourceFragment();
        // Written to the static field, not to the new instance, so it replaces the host for
        // fragments created earlier too.
        homeFragment = mHome;
        Bundle bundle = new Bundle();
        // Stored as "type" and read back into resourceType by initViews.
        bundle.putInt("type", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe
    public void onDelete(DeleteEvent event) {
        if (adapter != null && event != null && event.isSuccess()) {
            // Ids are compared after safeTrim on both sides. Only the first match is removed;
            // the break also avoids iterating after the indices have shifted.
            for (int i = 0; i < adapter.mData.size(); i++) {
                if (CommonUtils.safeTrim(adapter.mData.get(i).getId())
                        .equals(CommonUtils.safeTrim(event.getId()))) {
                    adapter.mData.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void prepareShowAnimation() {
        if (showAnimation == null) {
            // Slides the target 26.5dp right along X; fill-after keeps it there once the 400ms run
            // ends.
            showAnimation = new TranslateAnimation(0f,
                    ScreenUtils.getInstance().dpToPx(getActivity(), 26.5f), 0f, 0f);
            showAnimation.setDuration(400);
            showAnimation.setFillEnabled(true);
            showAnimation.setFillAfter(true);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Blocks further show runs until the hide animation starts and clears the
                    // flag.
                    animationRunning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Skipped while the flag is set, so the repeated non-idle scroll states of one gesture do
        // not restart the slide.
        if (!animationRunning && homeFragment != null && homeFragment.isAdded()) {
            homeFragment.startInviteAnimation(showAnimation);
        }
    }

    /**
     * i == 1 shows the no-network tip; any other value shows the no-data tip. Any old footer is
     * removed first so at most one is attached, and a new one is added only when adapter.mData is null
     * or empty.
     */
    private void updateEmptyView(int i) {
        if (footerView != null) {
            adapter.removeFooterView(footerView);
            footerView = null;
        }
        if (adapter != null && (adapter.mData == null || adapter.mData.size() == 0)) {
            footerView = View.inflate(getActivity(), R.layout.footer_no_data, null);
            final ImageView tip_pic = footerView.findViewById(R.id.tip_pic);
            final TextView tv_tip = footerView.findViewById(R.id.tv_tip);
            if (i == 1) {//无网络
                tv_tip.setText(R.string.network_error_down);
                tip_pic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tip_pic.setImageResource(R.mipmap.ico_no_order_list);
                tv_tip.setText(R.string.common_no_data);
            }
            adapter.addFooterView(footerView);
        }
    }

    private void setupScrollListener() {
        srvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses only in the settling (fling) state and resumes when idle or
                // dragging.
                if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoader.pauseRequests();
                } else {
                    ImageLoader.resumeRequests();
                }
                // Idle hides the invite view; dragging or settling shows it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    runHideAnimation(ResourceFragment.this);
                } else {
                    runShowAnimation(ResourceFragment.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void prepareHideAnimation() {
        if (hideAnimation == null) {
            // Mirror of the show animation: it slides from 26.5dp back to 0.
            hideAnimation = new TranslateAnimation(ScreenUtils.getInstance()
                    .dpToPx(getActivity(), 26.5f), 0f, 0f, 0f);
            hideAnimation.setDuration(400);
            hideAnimation.setFillEnabled(true);
            hideAnimation.setFillAfter(true);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Clears the flag so the next scroll can show the view again.
                    animationRunning = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Unlike show, hide is not guarded by the flag and runs on every idle state.
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.startInviteAnimation(hideAnimation);
        }
    }

    /**
     * Downloads attachments one at a time. The next one starts only from the previous one's
     * success callback, so files are fetched in list order; an attachment without a URL is
     * skipped, and any failure ends the chain with a toast.
     */
    private void downloadAttachments() {
        if (currentResource == null) {
            frLoading.setVisibility(View.GONE);
            return;
        }
        String dirPath = CommonUtils.getCameraDir(getActivity());
        // Continues while the index is still inside the attachment list; once past the end, the
        // chain finishes.
        if (attachmentIndex <= currentResource.getAttachments().size() - 1) {
            String url = ((ImgBean) currentResource.getAttachments().get(attachmentIndex)).getFullFilepath();
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.downloadImage(getActivity(), url, dirPath,
                        UUID.randomUUID().toString() + ".png", new ImageLoader.DownloadCallback() {
                            @Override
                            public void onFailure() {
                                // This callback is asynchronous; if the views were unbound or the
                                // fragment detached meanwhile, it stops without touching the UI.
                                if (frLoading == null || !isAdded()) {
                                    return;
                                }
                                // Picks the image or text failure message by whether the current
                                // resource has attachments; the chain is not resumed after a
                                // failure.
                                if (currentResource != null && currentResource.getAttachments() != null
                                        && currentResource.getAttachments().size() > 0) {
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
                                // With 3 attachments, successes at indices 0 and 1 advance the
                                // chain, and success at index 2 (2 < 2 is false) finishes it.
                                if (attachmentIndex < currentResource.getAttachments().size() - 1) {
                                    attachmentIndex++;
                                    downloadAttachments();
                                } else {
                                    copyTextAndNotify();
                                }
                            }
                        });
            } else {
                // An empty URL is skipped without a download, and the chain recurses to the next
                // index.
                attachmentIndex++;
                downloadAttachments();
            }
        } else {
            // Reached when the index has passed the end, for example when the last attachments had
            // no URL.
            copyTextAndNotify();
        }
    }

    private void copyTextAndNotify() {
        // Text is copied only when describeResource yields non-empty text.
        if (currentResource != null && !TextUtils.isEmpty(CommonUtils.describeResource(currentResource))) {
            try {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText(null, CommonUtils.describeResource(currentResource));
                    clipboard.setPrimaryClip(clip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        frLoading.setVisibility(View.GONE);
        // The success message depends on whether the resource has attachments, not on whether any
        // were downloaded.
        if (currentResource != null && currentResource.getAttachments() != null
                && currentResource.getAttachments().size() > 0) {
            CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_img_success);
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_txt_success);
        }
    }

    //下载资源图片
    public void downloadResource(ResourceBean resource) {
        if (resource == null) return;

        currentResource = resource;

        if (resource.getAttachments() != null && resource.getAttachments().size() > 0) {
            // Both write and read storage permissions must be granted before downloading starts;
            // otherwise the prompt path below runs.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                frLoading.setVisibility(View.VISIBLE);
                attachmentIndex = 0;
                downloadAttachments();
            } else {
                // A SharedPreferences flag keyed by "read_phone" plus the class name, defaulting
                // to true, decides whether the explanation dialog is still shown. The first dialog
                // callback stores false, and the second requests both permissions with
                // permissionRequestCode.
                if (SpUtils.getBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(
                        ResourceFragment.class.getSimpleName()), true)) {

                    DialogUtils.getInstance().showDialogNonCancelable(getActivity(), getString(R.string.warning_tip),
                            "需要您授权存储权限才能下载图文", "不授权", "授权", v -> {
                                SpUtils.putBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(
                                        ResourceFragment.class.getSimpleName()), false);
                                CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常下载图文");
                            }, v -> {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            });
                } else {
                    CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常下载图文");
                }
            }
        } else {
            // With no attachments no storage is needed, so only the text is copied.
            copyTextAndNotify();
        }
    }

    public void likeResource(ResourceBean resource, int position) {
        // A user who is not logged in is sent to login and nothing is requested.
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        // When offline, nothing happens and no message is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("blogseq", resource.getId());
            if (presenter == null) {
                presenter = new MessagePresenter(this);
            }
            frLoading.setVisibility(View.VISIBLE);
            // likeRequestCode and the row position travel with the request.
            presenter.fetchMessagePage(CommonUtils.addStringDeviceInfo(getActivity(), params), likeRequestCode, position);
        }
    }

    public void commentOnResource(ResourceBean resource) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        //弹窗输入
        DialogUtils.getInstance().showReportDialog(getActivity(), text -> {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put("blogseq", resource.getId());
                params.put("body", text);
                if (presenter == null) {
                    presenter = new MessagePresenter(ResourceFragment.this);
                }
                frLoading.setVisibility(View.VISIBLE);
                presenter.refreshMessage(CommonUtils.addStringDeviceInfo(getActivity(), params), replyRequestCode);
            }

        });
    }

    public void confirmDeleteResource(ResourceBean resource, int position) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.delete),
                getString(R.string.confirm_delete_tips),
                getString(R.string.let_me_see), getString(R.string.confirm_delete), null, v -> {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        Map<String, String> params = new HashMap<>();
                        params.put("blogseq", resource.getId());
                        if (presenter == null) {
                            presenter = new MessagePresenter(this);
                        }
                        frLoading.setVisibility(View.VISIBLE);
                        // The position is handed back to deleteMsgResult, which removes that row.
                        presenter.deleteMessage(CommonUtils.addStringDeviceInfo(getActivity(), params), deleteRequestCode, position);

                    }
                });
    }

    //滚动到顶部
    public void scrollToTop() {
        if (srvMsg != null) {
            srvMsg.scrollToPosition(0);
        }
    }

    public void collectResource(ResourceBean resource, int position) {
        if (resource == null) return;

        Map<String, String> params = new HashMap<>();
        // Follows or unfollows the resource's author, identified by userseq. Unlike the other
        // actions, there is no login or network check here.
        params.put("userId", resource.getUserseq());
        if (collectPresenter == null) {
            collectPresenter = new FollowPresenter(this);
        }
        frLoading.setVisibility(View.VISIBLE);
        // isCollect "1" cancels the follow; any other value, including null after safeTrim,
        // follows.
        if (CommonUtils.safeTrim(resource.getIsCollect()).equals("1")) {
            collectPresenter.sendCancelFollow(CommonUtils.addStringDeviceInfo(getActivity(), params), position);
        } else {
            collectPresenter.sendFollow(CommonUtils.addStringDeviceInfo(getActivity(), params), position);
        }
    }

    @Subscribe
    public void onRelease(ReleaseEvent event) {
        // A released resource is inserted only on success, when its type matches this tab and its
        // status trims to "1".
        if (adapter != null && event != null && event.isSuccess()
                && resourceType == event.getType() && CommonUtils.safeTrim(event.getStatus()).equals("1")) {
            if (event.getResource() != null) {
                // Prepended without a duplicate check.
                adapter.mData.add(0, event.getResource());
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void followUser(ResourceBean resource) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("blogseq", resource.getId());
            params.put("userId", resource.getUserseq());
            if (presenter == null) {
                presenter = new MessagePresenter(this);
            }
            frLoading.setVisibility(View.VISIBLE);
            // The merchant returned comes back in getMerchantContactResult, which opens its detail
            // page.
            presenter.fetchMerchantContact(CommonUtils.addStringDeviceInfo(getActivity(), params));
        }
    }

    @Override
    public void deleteMsgResult(ObjModeBean<String> requestBean, int position) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.delete_success);
        // The position comes from the request; the bounds check keeps a shrunken list from
        // throwing.
        if (adapter != null && adapter.mData != null && adapter.mData.size() > position) {
            adapter.mData.remove(position);
            adapter.notifyDataSetChanged();
            // Shows the no-data footer if this removal emptied the list.
            updateEmptyView(2);
        }
    }

    @Override
    public void refreshMsgResult(ObjModeBean<String> requestBean, int position) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.refresh_success);
        if (adapter != null && adapter.mData != null && adapter.mData.size() > position) {
            // Moves the row to the top and stamps it with the current time; for example, the row
            // at index 3 goes to 0, and rows 0 to 2 shift down by one.
            ResourceBean resource = adapter.mData.get(position);
            resource.setUpdatetime(DateUtils.getInstance().getCurrentTime());
            adapter.mData.remove(position);
            adapter.mData.add(0, resource);
            adapter.notifyDataSetChanged();

            scrollToTop();
        }
    }

    public void openMerchantDetail() {
        UserInfoBean user = CommonUtils.loadUserInfo();
        if (user == null) {
            LoginActivity.start(getActivity());
            return;
        }
        // Opens the logged-in user's own merchant page, built from the stored user info without a
        // request.
        MerchantDetailActivity.start(getActivity(), CommonUtils.toMerchantBean(user));
    }

    @Override
    public void cancelFollowResult(ObjModeBean<String> objModeBean, int position) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.cancel_follow_success);
        if (adapter != null && adapter.mData != null && adapter.mData.size() > position) {
            ResourceBean resource = adapter.mData.get(position);
            // Broadcast rather than applied locally: this fragment's own onFollow, and any other
            // subscriber, sets isCollect to "0" on every row by this author.
            FollowEvent event = new FollowEvent();
            event.setUserId(resource.getUserseq());
            event.setIsFollow("0");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; an empty result or a first denial leads to the
        // settings dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //回调授权
            switch (requestCode) {
                // Resumes the download that downloadResource started before it asked for
                // permission.
                case permissionRequestCode: //下载
                    if (currentResource == null) return;
                    if (currentResource.getAttachments() != null && currentResource.getAttachments().size() > 0) {
                        frLoading.setVisibility(View.VISIBLE);
                        attachmentIndex = 0;
                        downloadAttachments();
                    } else {
                        copyTextAndNotify();
                    }
                    break;
            }
        } else {
            CommonUtils.showSettingsDialog(getActivity(), getString(R.string.save_img_permission));
        }
    }

    @Override
    public void reportMsgResult(ObjModeBean<String> requestBean) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.report_success);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_resource;
    }

    @Override
    public void initViews() {
        // The arguments set by newInstance must be present; "type" falls back to TYPE_FIRST.
        resourceType = getArguments().getInt("type", TYPE_FIRST);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());//创建布局管理
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvMsg.setLayoutManager(layoutManager);

        //设置下拉刷新
        srvMsg.setRefreshEnabled(false);
        srvMsg.setLoadMoreEnabled(true);
        srvMsg.setLoadingListener(this);
        srvMsg.setRefreshProgressStyle(28);
        srvMsg.setLoadingMoreProgressStyle(23);

        adapter = new ResourceAdapter(this, null);
        srvMsg.setAdapter(adapter);

        setupScrollListener();

        // The first load shows frLoading, unlike load-more and refresh.
        loadResourceList(true);
    }

    @Override
    public void bindViews(View view) {
        // Binding fills srvMsg and frLoading, and registration enables the @Subscribe handlers.
        // onDestroyView undoes both.
        unbinder = ButterKnife.bind(this, view);
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoadMore() {
        // Uses the current page, which getMsgListResult has already advanced past the last
        // non-empty page.
        loadResourceList(false);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes getMsgListResult clear the list before adding, so refresh replaces
        // rows instead of appending them.
        page = 1;
        loadResourceList(false);
    }

    @Override
    public void getMerchantContactResult(ObjModeBean<MerchantBean> objModeBean) {
        frLoading.setVisibility(View.GONE);
        if (objModeBean != null && objModeBean.getData() != null) {
            MerchantDetailActivity.start(getActivity(), objModeBean.getData());
        }
    }

    @Override
    public void followResult(ObjModeBean<String> objModeBean, int position) {
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToastRes(getActivity(), R.string.follow_success);
        if (adapter != null && adapter.mData != null && adapter.mData.size() > position) {
            ResourceBean resource = adapter.mData.get(position);
            FollowEvent event = new FollowEvent();
            event.setUserId(resource.getUserseq());
            event.setIsFollow("1");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void getMsgListResult(ObjModeBean<BaseResultBean<ResourceBean>> requestBean) {
        frLoading.setVisibility(View.GONE);
        // Every spinner and the loading view stop whether or not data came back.
        srvMsg.completeLoadMore();
        srvMsg.completeRefresh();
        if (homeFragment != null && homeFragment.getActivity() != null && !homeFragment.getActivity().isFinishing()) {
            homeFragment.stopRefreshing();
        }

        // When data is null, the list and the footer are left unchanged.
        if (requestBean.getData() != null) {
            try {
                List<ResourceBean> resources = requestBean.getData().getList();
                // Page 1 replaces the contents, whether on the first load or after a refresh.
                if (page == 1) {
                    adapter.mData.clear();
                }
                if (resources != null && resources.size() > 0) {
                    if (adapter.mData.size() == 0) {
                        adapter.mData.addAll(resources);
                    } else {
                        // When rows are already present, each new row is added only if contains,
                        // using ResourceBean's equals, does not find it.
                        for (ResourceBean resource : resources) {
                            if (adapter.mData != null && !adapter.mData.contains(resource)) {
                                adapter.mData.add(resource);
                            }
                        }
                    }
                    // For example, a first page with 10 rows moves page to 2; an empty page leaves
                    // it unchanged, so load-more asks for the same page again.
                    page++;
                }
                // No-more is set only when more than 3 rows are shown and the last page was null
                // or short; for example, 7 rows when pageSize is 10.
                if (adapter.mData != null && adapter.mData.size() > 3) {
                    if (resources == null || resources.size() < pageSize) {
                        srvMsg.setNoMore(true);
                    }
                }
                adapter.notifyDataSetChanged();
                updateEmptyView(2);
            } catch (Exception e) {
                updateEmptyView(2);
            }
        }
    }

    @Override
    public void requestFailureWithCode(int requestCode, String msg) {
        frLoading.setVisibility(View.GONE);
        srvMsg.completeLoadMore();
        srvMsg.completeRefresh();
        updateEmptyView(2);

        CommonUtils.showToast(getActivity(), msg);

        if (homeFragment != null && homeFragment.getActivity() != null && !homeFragment.getActivity().isFinishing()) {
            homeFragment.stopRefreshing();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the presenters before unbinding means late results do not reach this fragment
        // after its views are set to null.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (collectPresenter != null) {
            collectPresenter.detachView();
            collectPresenter = null;
        }
        if (null != unbinder) {
            unbinder.unbind();
        }
        // Pairs with the register call in bindViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event != null && event.isLogin()) {
            if (adapter != null) {
                // On login and on logout, the adapter's refreshUser is called on the existing
                // rows.
                adapter.refreshUser();
            }
        }
    }

    /**
     * Static entry points that take the instance explicitly; the two setters return the value they
     * were given.
     */
    public static void runHideAnimation(ResourceFragment fragment) {
        fragment.prepareHideAnimation();
    }

    public static void runShowAnimation(ResourceFragment fragment) {
        fragment.prepareShowAnimation();
    }

    public static boolean setAnimationRunning(ResourceFragment fragment, boolean animationRunning) {
        fragment.animationRunning = animationRunning;
        return animationRunning;
    }

    public static int getAttachmentIndex(ResourceFragment fragment) {
        return fragment.attachmentIndex;
    }

    public static int setAttachmentIndex(ResourceFragment fragment, int attachmentIndex) {
        fragment.attachmentIndex = attachmentIndex;
        return attachmentIndex;
    }

    public static ResourceBean getCurrentResource(ResourceFragment fragment) {
        return fragment.currentResource;
    }

    public static void downloadNextAttachment(ResourceFragment fragment) {
        fragment.downloadAttachments();
    }

    public static void finishDownload(ResourceFragment fragment) {
        fragment.copyTextAndNotify();
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        if (event != null && event.isLogout()) {
            if (adapter != null) {
                adapter.refreshUser();
            }
        }
    }

    @Subscribe
    public void onFollow(FollowEvent event) {
        if (adapter != null && event != null) {
            // Updates every row by the event's user, not only the first, then redraws once.
            for (int i = 0; i < adapter.mData.size(); i++) {
                ResourceBean resourceBean = adapter.mData.get(i);
                if (CommonUtils.safeTrim(resourceBean.getUserseq()).equals(
                        CommonUtils.safeTrim(event.getUserId())
                )) {
                    resourceBean.setIsCollect(event.getIsFollow());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onSetTop(SetTopEvent event) {
        // The event id is compared untrimmed against each trimmed row id.
        if (adapter != null && event != null && !TextUtils.isEmpty(event.getId())) {
            String id = event.getId();
            for (int i = 0; i < adapter.mData.size(); i++) {
                ResourceBean b = adapter.mData.get(i);
                if (CommonUtils.safeTrim(b.getId()).equals(id)) {
                    b.setHasTop("1");

                    //置顶
                    adapter.mData.remove(i); //删除
                    adapter.mData.add(0, b);
                    adapter.notifyDataSetChanged();

                    scrollToTop();
                }
            }
        }
    }
}
