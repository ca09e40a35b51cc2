/*
 * Binds ResourceBean items into item_resource rows for one of three hosts: a ResourceFragment, a
 * ResourceActivity or a PassedFragment. Each constructor sets one host field and leaves the other
 * two null, and getContext and the click handlers test the hosts in that order, forwarding to the
 * first that is set and whose activity is not finishing. convert fills the header, badges and
 * name, then calls bindAttachments for thumbnails and bindActions for buttons. bindActions
 * finishes with bindContentExpand and then adjustMargins. The collapse state of each item is kept
 * in expandStates, keyed by item id, so it survives row recycling.
 */
package com.melvenia.guokuai.main.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.main.fragment.ResourceFragment;
import com.melvenia.guokuai.mine.activity.MyReleaseActivity;
import com.melvenia.guokuai.mine.activity.ResubmitCommonReleaseActivity;
import com.melvenia.guokuai.mine.activity.ResubmitResourceActivity;
import com.melvenia.guokuai.mine.fragment.PassedFragment;
import com.melvenia.guokuai.release.activity.SetTopActivity;
import com.melvenia.guokuai.resource.activity.ResourceActivity;
import com.melvenia.guokuai.view.FlowLayout;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.ScreenUtils;
import app.util.ImageLoader;
import app.util.CommonUtils;
import app.shared.core.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * FileName: ResourceAdapter
 */
public class ResourceAdapter extends SuperBaseAdapter<ResourceBean> {

    /**
     * Each constructor sets only one of these three host fields; the other two stay null, and
     * every branch below depends on which one is non-null.
     */
    public ResourceFragment fragment;
    public ResourceActivity activity;
    public PassedFragment passedFragment;
    /**
     * Snapshot of the logged-in user, loaded in initDimensions and reloaded by refreshUser;
     * bindActions compares its id with each item's userseq to pick owner or visitor buttons.
     */
    public UserInfoBean userInfo;
    public int screenWidth = 0;
    /**
     * Pixel values converted from dp in initDimensions: topMargin 8, smallMargin 5, mediumMargin
     * 7, contentPadding 15, imageSpacing 45 and headSize 43.
     */
    public int topMargin, smallMargin, mediumMargin, contentPadding, imageSpacing, headSize;
    /**
     * Used as a line count: collapsed content is limited to 3 lines, and content of more than 3
     * lines is collapsed.
     */
    public final int maxExpandState = 3;
    /**
     * State with no map entry: the content has not yet been measured for that item id.
     */
    public final int stateUnmeasured = 0;
    /**
     * Content fits in maxExpandState lines, so no show-all toggle is shown.
     */
    public final int stateFull = 1;
    /**
     * Content is longer than maxExpandState lines and is currently cut to that many lines.
     */
    public final int stateCollapsed = 2;
    public final int stateExpanded = 3;
    /**
     * Item id to display state; a missing key is read as stateUnmeasured. Entries are only added
     * or overwritten, so a known id keeps its state when its row is rebound.
     */
    public ConcurrentHashMap<String, Integer> expandStates = new ConcurrentHashMap<>();

    /**
     * The host field is assigned before initDimensions runs, because initDimensions reads the
     * context through getContext.
     */
    public ResourceAdapter(ResourceFragment fragment, List<ResourceBean> data) {
        super(fragment.getActivity(), data);
        this.fragment = fragment;
        initDimensions();
    }

    public ResourceAdapter(ResourceActivity activity, List<ResourceBean> data) {
        super(activity, data);
        this.activity = activity;
        initDimensions();
    }

    public ResourceAdapter(PassedFragment passedFragment, List<ResourceBean> data) {
        super(passedFragment.getActivity(), data);
        this.passedFragment = passedFragment;
        initDimensions();
    }

    @Override
    public int getItemViewLayoutId(int position, ResourceBean obj) {
        return R.layout.item_resource;
    }

    /**
     * Returns the host's activity. It is null when no host is set, or when the fragment's
     * getActivity returns null.
     */
    private Context getContext() {
        if (fragment != null) {
            return fragment.getActivity();
        } else if (activity != null) {
            return activity;
        } else if (passedFragment != null) {
            return passedFragment.getActivity();
        }
        return null;
    }

    /**
     * Every size is computed once per adapter from the context at construction time.
     */
    private void initDimensions() {
        screenWidth = ScreenUtils.getInstance().getScreenWidth(getContext());
        // The user is read here rather than per bind; a later login or logout only shows after
        // refreshUser.
        userInfo = CommonUtils.loadUserInfo();
        smallMargin = ScreenUtils.getInstance().dpToPx(getContext(), 5.0F);
        mediumMargin = ScreenUtils.getInstance().dpToPx(getContext(), 7.0F);
        topMargin = ScreenUtils.getInstance().dpToPx(getContext(), 8.0F);
        contentPadding = ScreenUtils.getInstance().dpToPx(getContext(), 15.0F);
        imageSpacing = ScreenUtils.getInstance().dpToPx(getContext(), 45.0F);
        headSize = ScreenUtils.getInstance().dpToPx(getContext(), 43.0F);
    }

    /**
     * Sets every view on each bind, including hiding ones, so a recycled row shows nothing left
     * over from the item it held before.
     */
    @Override
    public void convert(BaseViewHolder holder, ResourceBean resource, int position) {
        // The header row is hidden only in the PassedFragment host.
        if (passedFragment != null) {
            holder.getView(R.id.ll_head).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_head).setVisibility(View.VISIBLE);
        }
        // The head image is requested as a thumbnail at headSize pixels, with the portrait icon as
        // placeholder.
        holder.setImageUrl(R.id.sdv_image, CommonUtils.buildJpgThumbUrl(resource.getHead(), headSize), R.mipmap.ico_headportrait)
                .setText(R.id.tv_content, CommonUtils.describeResource(resource))
                .setText(R.id.tv_date_time, resource.getLastPublishTag())
                .setText(R.id.tv_area, CommonUtils.simplifyRange(resource.getResidence()))
                .setText(R.id.tv_view_count, getContext().getString(R.string.view_count, resource.getBrowsecount()));
        // A top-flagged item shows its flag and gets a 10-character filter on the name instead of
        // 20. The filter is set here, before the name text at the company check, because TextView
        // applies its InputFilters when setText is called.
        if (CommonUtils.safeTrim(resource.getHasTop()).equals("1")) {
            holder.setVisible(R.id.iv_set_top_flag, true);
            ((TextView) holder.getView(R.id.tv_name)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else {
            holder.setVisible(R.id.iv_set_top_flag, false);
            ((TextView) holder.getView(R.id.tv_name)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        // Only one badge fits: an agent item shows the franchisee icon even if it is also secured,
        // and a secured-only item shows the certified icon.
        if (CommonUtils.safeTrim(resource.getIsAgent()).equals("1")
                || CommonUtils.safeTrim(resource.getIsSecured()).equals("1")) {
            holder.setVisible(R.id.iv_flag, true);
            if (CommonUtils.safeTrim(resource.getIsAgent()).equals("1")) {
                holder.setImageResource(R.id.iv_flag, R.mipmap.ico_franchisee);
            } else {
                holder.setImageResource(R.id.iv_flag, R.mipmap.ico_certified_merchant);
            }
        } else {
            holder.setVisible(R.id.iv_flag, false);
        }
        // The date line is hidden only in the ResourceFragment host, and only when the item has an
        // update time.
        if (fragment != null && !TextUtils.isEmpty(resource.getUpdatetime())) {
            holder.setVisible(R.id.tv_date_time, false);
        } else {
            holder.setVisible(R.id.tv_date_time, true);
        }
        // The name falls back to the masked mobile number when the company is empty.
        if (!TextUtils.isEmpty(resource.getCompany())) {
            holder.setText(R.id.tv_name, CommonUtils.safeTrim(resource.getCompany()));
        } else {
            holder.setText(R.id.tv_name, CommonUtils.maskPhone(resource.getMobileno()));
        }
        ((TextView) holder.getView(R.id.tv_area)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_real_name, 0, 0, 0);
        // Only "1" after trimming counts as followed; null or any other value shows the follow
        // label and icon.
        if (CommonUtils.safeTrim(resource.getIsCollect()).equals("1")) {
            holder.setText(R.id.tv_follow, R.string.followed);
            ((TextView) holder.getView(R.id.tv_follow)).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ico_follow_hl, 0, 0);
        } else {
            holder.setText(R.id.tv_follow, R.string.follow);
            ((TextView) holder.getView(R.id.tv_follow)).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ico_follow, 0, 0);
        }

        //  获取fl_img容器
        bindAttachments(holder, resource, position);

        // Buttons, content expansion and margins are bound after the images, because adjustMargins
        // looks at the attachment list and at the state bindContentExpand records.
        bindActions(holder, resource, position);

    }

    /**
     * Step 1: 显示附件图片
     */
    private void bindAttachments(BaseViewHolder holder, ResourceBean resource, int position) {
        // The FlowLayout is reused between binds, so it is emptied first to keep images from the
        // previous item out of it.
        ViewGroup viewGroup = (FlowLayout) holder.getView(R.id.fl_img);

        // 清空容器中的图片
        viewGroup.removeAllViews();

        // 根据屏幕宽度计算图片尺寸
        int imageSize = (screenWidth - imageSpacing) / 4;
        // With a null attachment list the count is 0, and the final check hides the container.
        int imageCount = resource.getAttachments() == null ? 0 : resource.getAttachments().size();

        if (resource.getAttachments() != null && resource.getAttachments().size() > 0) {
            viewGroup.setVisibility(View.VISIBLE);

            //  绑定图片
            List<View> imageViews = new ArrayList<>();
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < resource.getAttachments().size(); i++) {
                paths.add(resource.getAttachments().get(i).getFullFilepath());
                // paths gets every attachment, but views are built only for indexes 0 to 3 unless
                // the host is a PassedFragment. So the viewer can page through all images while at
                // most four thumbnails show. Each view's tag is its index in paths.
                if (passedFragment != null || i <= 3) {
                    // Worked size: a 1080 px screen with imageSpacing 135 px (45dp at density 3)
                    // gives (1080 - 135) / 4 = 236 px square thumbnails.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageSize, imageSize);
                    lp.setMargins(0, smallMargin, smallMargin, 0);
                    SimpleDraweeView imageView = new SimpleDraweeView(getContext());
                    imageView.setTag(i);

                    // The image is fetched at 3/5 of the tile size (236 * 3 / 5 = 141 px in the
                    // example) with rounded corners of smallMargin.
                    ImageLoader.loadRoundedImage(getContext(), imageView,
                            CommonUtils.buildJpgThumbUrl(resource.getAttachments().get(i).getFullFilepath(), imageSize * 3 / 5),
                            R.mipmap.ico_default,
                            smallMargin);
                    // imageViews is in the same order as the views built, so its indexes match the
                    // tags. getGlobalVisibleRects is given every shown thumbnail.
                    imageViews.add(imageView);
                    viewGroup.addView(imageView, lp);
                    // Opens the host's photo viewer with all paths, starting at the tapped image's
                    // index. The ResourceFragment and PassedFragment branches also require the
                    // host activity to be MainActivity or MyReleaseActivity, or the tap does
                    // nothing.
                    imageView.setOnClickListener(v -> {
                        if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                                && fragment.getActivity() instanceof MainActivity) {
                            ((MainActivity) fragment.getActivity()).showPhotoView(paths, (int) v.getTag(),
                                    CommonUtils.getGlobalVisibleRects(imageViews), 4, imageSize * 3 / 5, 1);

                        } else if (activity != null && !activity.isFinishing()) {
                            activity.showPhotoView(paths, (int) v.getTag(), CommonUtils.getGlobalVisibleRects(imageViews),
                                    4, imageSize * 3 / 5, 1);
                        } else if (passedFragment != null && passedFragment.getActivity() != null && !passedFragment.getActivity().isFinishing()
                                && passedFragment.getActivity() instanceof MyReleaseActivity) {
                            ((MyReleaseActivity) passedFragment.getActivity()).showPhotoView(paths, (int) v.getTag(),
                                    CommonUtils.getGlobalVisibleRects(imageViews), 4, imageSize * 3 / 5, 1);

                        }
                    });
                    // The long press is consumed and does nothing, so it does not reach the parent
                    // row.
                    imageView.setOnLongClickListener(v -> true);
                }
            }
        }
        // The container stays GONE for items without attachments; it was emptied above either way.
        if (imageCount <= 0) {
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the top margins of tv_show_all, fl_img and ll_operate from the item's expand state. The
     * work is posted to the Handler of the binding thread, so the state is read when the task
     * runs, not at bind time.
     */
    private void adjustMargins(BaseViewHolder holder, ResourceBean data) {
        new Handler().post(() -> {
            // A missing entry counts as unmeasured, which takes the else branch.
            int state = expandStates.get(data.getId()) == null ? stateUnmeasured : expandStates.get(data.getId());
            // When the show-all toggle is in use it gets the top margin. On KITKAT and lower that
            // margin is 0.
            if (state == stateCollapsed || state == stateExpanded) {
                LinearLayout.LayoutParams llContentParam = (LinearLayout.LayoutParams) holder.getView(R.id.tv_show_all).getLayoutParams();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    llContentParam.setMargins(contentPadding, 0, contentPadding, 0);
                } else {
                    llContentParam.setMargins(contentPadding, topMargin, contentPadding, 0);
                }
                holder.getView(R.id.tv_show_all).setLayoutParams(llContentParam);
                // Images get a top margin only when the item has attachments; without them fl_img
                // is GONE.
                if (data.getAttachments() != null && data.getAttachments().size() > 0) {
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.getView(R.id.fl_img).getLayoutParams();
                    param.setMargins(contentPadding, topMargin, 0, 0);
                    holder.getView(R.id.fl_img).setLayoutParams(param);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.ll_operate).getLayoutParams();
                params.setMargins(contentPadding, smallMargin, smallMargin, mediumMargin);
                holder.getView(R.id.ll_operate).setLayoutParams(params);
            } else {
                // No toggle: the first visible block below the text gets the top margin. That is
                // fl_img when there are images, and ll_operate otherwise. On KITKAT and lower that
                // top margin is again dropped.
                if (data.getAttachments() != null && data.getAttachments().size() > 0) {
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.getView(R.id.fl_img).getLayoutParams();
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        param.setMargins(contentPadding, 0, 0, 0);
                    } else {
                        param.setMargins(contentPadding, topMargin, 0, 0);
                    }
                    holder.getView(R.id.fl_img).setLayoutParams(param);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.ll_operate).getLayoutParams();
                    params.setMargins(contentPadding, smallMargin, smallMargin, mediumMargin);
                    holder.getView(R.id.ll_operate).setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.ll_operate).getLayoutParams();
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        params.setMargins(contentPadding, 0, smallMargin, mediumMargin);
                    } else {
                        params.setMargins(contentPadding, smallMargin, smallMargin, mediumMargin);
                    }
                    holder.getView(R.id.ll_operate).setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Step 2: 删除、举报、关注、一键存图等
     */
    private void bindActions(BaseViewHolder holder, ResourceBean data, int position) {
        // The owner check trims the stored user id and compares it exactly with userseq. With no
        // user loaded, every item shows the visitor buttons.
        if (userInfo != null && CommonUtils.safeTrim(userInfo.getUserId()).equals(data.getUserseq())) {
            holder.setVisible(R.id.tv_delete, true);
            holder.setVisible(R.id.tv_release_again, true);
            holder.setVisible(R.id.tv_report, false);
            holder.setVisible(R.id.tv_refresh, true);
            holder.setVisible(R.id.tv_view_contact, false);
            holder.setVisible(R.id.tv_follow, false);
        } else {
            holder.setVisible(R.id.tv_delete, false);
            holder.setVisible(R.id.tv_release_again, false);
            holder.setVisible(R.id.tv_report, true);
            holder.setVisible(R.id.tv_refresh, false);
            holder.setVisible(R.id.tv_view_contact, true);
            holder.setVisible(R.id.tv_follow, true);
        }
        // The download label says images or text depending on whether the item has attachments.
        if (data.getAttachments() != null && data.getAttachments().size() > 0) {
            holder.setText(R.id.tv_one_key_download, R.string.one_key_download_img);
        } else {
            holder.setText(R.id.tv_one_key_download, R.string.one_key_download_txt);
        }
        // A header tap does the same per-host action as tv_view_contact.
        holder.getView(R.id.ll_head).setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.followUser(data);
            } else if (activity != null && !activity.isFinishing()) {
                activity.viewContact(data);
            } else if (passedFragment != null && passedFragment.getActivity() != null && !passedFragment.getActivity().isFinishing()
                    && passedFragment.getActivity() instanceof MyReleaseActivity) {
                passedFragment.requestMerchantContact(data);
            }
        });
        // The top flag has no action in the PassedFragment host.
        holder.getView(R.id.iv_set_top_flag).setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.openMerchantDetail();
            } else if (activity != null && !activity.isFinishing()) {
                activity.viewSelfContact();
            }
        });
        // position is captured at bind time and passed to the host's delete call.
        holder.getView(R.id.tv_delete).setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.confirmDeleteResource(data, position);
            } else if (activity != null && !activity.isFinishing()) {
                activity.deleteMsg(data, position);
            } else if (passedFragment != null && passedFragment.getActivity() != null && !passedFragment.getActivity().isFinishing()
                    && passedFragment.getActivity() instanceof MyReleaseActivity) {
                passedFragment.confirmDeleteMsg(data, position);
            }
        });
        // btype "1" maps to type 2 and anything else to 1. ftype "2" picks the common resubmit
        // screen and any other value picks the resource one.
        holder.getView(R.id.tv_release_again).setOnClickListener(v -> {

            int type;
            if (CommonUtils.safeTrim(data.getBtype()).equals("1")) {
                type = 2;
            } else {
                type = 1;
            }

            if (CommonUtils.safeTrim(data.getFtype()).equals("2")) {
                ResubmitCommonReleaseActivity.start(getContext(), data, type, false);
            } else {
                ResubmitResourceActivity.start(getContext(), data, type, false);
            }
        });
        holder.getView(R.id.tv_report).setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.commentOnResource(data);
            } else if (activity != null && !activity.isFinishing()) {
                activity.reportMsg(data);
            } else if (passedFragment != null && passedFragment.getActivity() != null && !passedFragment.getActivity().isFinishing()
                    && passedFragment.getActivity() instanceof MyReleaseActivity) {
                passedFragment.reportMsg(data);
            }
        });
        holder.getView(R.id.tv_view_contact).setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.followUser(data);
            } else if (activity != null && !activity.isFinishing()) {
                activity.viewContact(data);
            } else if (passedFragment != null && passedFragment.getActivity() != null && !passedFragment.getActivity().isFinishing()
                    && passedFragment.getActivity() instanceof MyReleaseActivity) {
                passedFragment.requestMerchantContact(data);
            }
        });
        // Ownership is checked again at click time against the current userInfo, so a refresh only
        // starts for the owner's own item.
        holder.getView(R.id.tv_refresh).setOnClickListener(v -> {
            if (userInfo != null && CommonUtils.safeTrim(userInfo.getUserId()).equals(data.getUserseq())) {
                SetTopActivity.start(getContext(), data.getId());
            }
        });
        holder.getView(R.id.tv_one_key_download).setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.downloadResource(data);
            } else if (activity != null && !activity.isFinishing()) {
                activity.oneKeyDownload(data);
            } else if (passedFragment != null && passedFragment.getActivity() != null && !passedFragment.getActivity().isFinishing()
                    && passedFragment.getActivity() instanceof MyReleaseActivity) {
                passedFragment.downloadImages(data);
            }
        });
        // Follow has no PassedFragment branch, so there the tap does nothing.
        holder.getView(R.id.tv_follow).setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.collectResource(data, position);
            } else if (activity != null && !activity.isFinishing()) {
                activity.follow(data, position);
            }
        });

        // 长按事件
        holder.getView(R.id.tv_content).setOnLongClickListener(v -> {
            // A long press on the content opens an action sheet with one copy entry. The copied
            // text is the same describeResource text the row shows.
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getContext());
            actionSheetDialog.addItem(getContext().getString(R.string.copy), () -> {
                actionSheetDialog.dismiss();

                try {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // A null clipboard service or any exception while copying shows the copy_fail
                    // toast instead of crashing.
                    if (clipboard != null) {
                        ClipData clipData = ClipData.newPlainText(null, CommonUtils.describeResource(data));
                        clipboard.setPrimaryClip(clipData);
                        CommonUtils.showToastRes(getContext(), R.string.copy_success);
                    } else {
                        CommonUtils.showToastRes(getContext(), R.string.copy_fail);
                    }
                } catch (Exception e) {
                    CommonUtils.showToastRes(getContext(), R.string.copy_fail);
                }
            });
            actionSheetDialog.show();
            // Returning true consumes the long press so no click follows it.
            return true;
        });

        // bindContentExpand runs first, so its recorded state, or the state its pre-draw listener
        // records, is what adjustMargins reads when its posted task runs.
        bindContentExpand(holder, data);
        adjustMargins(holder, data);
    }

    /**
     * Step 3: 展开、收起内容
     */
    private void bindContentExpand(BaseViewHolder holder, ResourceBean data) {
        // Reads the stored state; a missing id is treated as unmeasured.
        int state = expandStates.get(data.getId()) == null ? stateUnmeasured : expandStates.get(data.getId());
        // The row's current item id, so a measurement still pending from an earlier bind is ignored.
        holder.getView(R.id.tv_content).setTag(data.getId());
        // Unmeasured: the full text is set with no line limit, and the line count is checked in
        // the next pre-draw pass, when layout has run.
        if (state == stateUnmeasured) { // 未检测
            ((TextView) holder.getView(R.id.tv_content)).setMaxLines(Integer.MAX_VALUE);
            ((TextView) holder.getView(R.id.tv_content)).setText(CommonUtils.describeResource(data));
            holder.getView(R.id.tv_content).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it measures only once per bind.
                    holder.getView(R.id.tv_content).getViewTreeObserver().removeOnPreDrawListener(this);
                    // On a stale row the draw goes ahead and no state is recorded, so the item
                    // stays unmeasured and is measured again when it is next bound.
                    if (!data.getId().equals(holder.getView(R.id.tv_content).getTag())) {
                        return true;
                    }
                    // Example: text that lays out in 5 lines is cut to 3 and recorded as
                    // stateCollapsed. Text of 3 or fewer lines is recorded as stateFull.
                    if (((TextView) holder.getView(R.id.tv_content)).getLineCount() > maxExpandState) {
                        ((TextView) holder.getView(R.id.tv_content)).setMaxLines(maxExpandState);
                        holder.getView(R.id.tv_show_all).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.show_all);
                        expandStates.put(data.getId(), stateCollapsed);
                    } else {
                        holder.getView(R.id.tv_show_all).setVisibility(View.GONE);
                        expandStates.put(data.getId(), stateFull);
                    }
                    return true;
                }
            });
        } else {
            // A known state is restored without measuring, and the text is set after the line
            // limit.
            switch (state) {
                case stateFull:     // 全部显示
                    holder.getView(R.id.tv_show_all).setVisibility(View.GONE);
                    break;
                case stateCollapsed: // 折叠
                    ((TextView) holder.getView(R.id.tv_content)).setMaxLines(maxExpandState);
                    holder.getView(R.id.tv_show_all).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.show_all);
                    break;
                case stateExpanded: // 展开
                    ((TextView) holder.getView(R.id.tv_content)).setMaxLines(Integer.MAX_VALUE);
                    holder.getView(R.id.tv_show_all).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.hide_some);
                    break;
            }
            ((TextView) holder.getView(R.id.tv_content)).setText(CommonUtils.describeResource(data));
        }
        // The toggle only flips between collapsed and expanded and stores the result. A tap while
        // the item is full or still unmeasured changes nothing.
        holder.getView(R.id.tv_show_all).setOnClickListener(v -> {
            int s = expandStates.get(data.getId()) == null ? stateUnmeasured : expandStates.get(data.getId());
            if (s == stateCollapsed) {
                ((TextView) holder.getView(R.id.tv_content)).setMaxLines(Integer.MAX_VALUE);
                ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.hide_some);
                expandStates.put(data.getId(), stateExpanded);
            } else if (s == stateExpanded) {
                ((TextView) holder.getView(R.id.tv_content)).setMaxLines(maxExpandState);
                ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.show_all);
                expandStates.put(data.getId(), stateCollapsed);
            }
        });
    }

    /**
     * Reloads the user and rebinds every row, so owner or visitor buttons follow a change of
     * login.
     */
    public void refreshUser() {
        userInfo = CommonUtils.loadUserInfo();
        notifyDataSetChanged();
    }
}
