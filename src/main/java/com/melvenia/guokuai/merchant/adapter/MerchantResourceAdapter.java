/*
 * Binds each ResourceBean to an item_merchant_resource row inside a MerchantResourceFragment:
 * description text, publish tag, view count, an image grid and an operations bar. The buttons in
 * that bar depend on whether the signed-in user owns the resource. Pixel sizes and the user
 * snapshot are computed once in the constructor via initDimens. convert sets the text, then
 * bindImages builds one thumbnail per attachment, then bindOperations sets button visibility and
 * listeners and finally schedules margin changes. Taps are forwarded to the fragment or its
 * MerchantDetailActivity host, or start the resubmit and set-top screens.
 */
package com.melvenia.guokuai.merchant.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.merchant.fragment.MerchantResourceFragment;
import com.melvenia.guokuai.release.activity.SetTopActivity;
import com.melvenia.guokuai.view.FlowLayout;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.shared.core.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MerchantResourceAdapter extends SuperBaseAdapter<ResourceBean> {
    public MerchantResourceFragment fragment;
    /**
     * Screen width in pixels, set once in initDimens and used to size the image cells.
     */
    public int screenWidth = 0;
    public UserInfoBean userInfo;
    public int imageMargin;
    public int bottomMargin;
    public int topMargin;
    public int horizontalMargin;
    /**
     * Pixel value of 45dp, subtracted from the screen width before dividing by four to get each
     * image cell's size.
     */
    public int imageGutter;
    public final int maxLines = 3;
    /**
     * Row states kept in expandStates; a missing key is read as stateNone.
     */
    public final int stateNone = 0;
    public final int stateFits = 1;
    public final int stateCollapsed = 2;
    public final int stateExpanded = 3;
    /**
     * Keyed by resource id rather than position, so a state stays with its item when rows are
     * recycled; adjustLayoutMargins reads it.
     */
    public HashMap<String,Integer> expandStates = new HashMap<>();

    /**
     * initDimens runs right away through the fragment's current activity, so the sizes reflect the
     * screen at construction time.
     */
    public MerchantResourceAdapter(MerchantResourceFragment fragment, List<ResourceBean> list) {
        super(fragment.getActivity(), list);
        this.fragment = fragment;
        initDimens();
    }

    /**
     * Looked up on every call rather than stored; it returns null when fragment is null, and
     * Fragment.getActivity itself returns null while the fragment is detached.
     */
    private Context getContext() {
        if (fragment != null) {
            return fragment.getActivity();
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewLayoutId(int position, ResourceBean item) {
        return R.layout.item_merchant_resource;
    }

    @Override
    public void convert(BaseViewHolder holder, ResourceBean item, int position) {
        // The view count is formatted into the view_count string resource's placeholder.
        holder.setText(R.id.tv_content, CommonUtils.describeResource(item))
                .setText(R.id.tv_date_time, item.getLastPublishTag())
                .setText(R.id.tv_view_count, getContext().getString(R.string.view_count, item.getBrowsecount()));

        // bindImages must run first: bindOperations ends by scheduling margin changes that read
        // fl_img's layout params.
        bindImages(holder, item, position);
        bindOperations(holder, item, position);
    }

    private void initDimens() {
        screenWidth = ScreenUtils.getInstance().getScreenWidth(getContext());
        userInfo = CommonUtils.loadUserInfo();
        imageMargin = ScreenUtils.getInstance().dpToPx(getContext(), 5);
        bottomMargin = ScreenUtils.getInstance().dpToPx(getContext(), 7);
        topMargin = ScreenUtils.getInstance().dpToPx(getContext(), 8);
        horizontalMargin = ScreenUtils.getInstance().dpToPx(getContext(), 15);
        imageGutter = ScreenUtils.getInstance().dpToPx(getContext(), 45);
    }

    private void bindImages(BaseViewHolder holder, ResourceBean info, final int position) {
        FlowLayout fl = holder.getView(R.id.fl_img);
        // Rows are recycled, so the previous item's thumbnails are removed before this item's are
        // added.
        fl.removeAllViews();
        // Four cells per row, with integer division. Example: a 1080px screen at 3x density has a
        // 135px gutter, giving (1080 - 135) / 4 = 236px per cell.
        final int imageSize = (screenWidth - imageGutter) / 4;
        // count repeats the null/empty check below and is used at the end to hide the grid.
        int count = info.getAttachments() == null ? 0 : info.getAttachments().size();
        if (info.getAttachments() != null && info.getAttachments().size() > 0) {
            fl.setVisibility(View.VISIBLE);
            // Both lists are shared by every thumbnail's click listener, so the photo viewer
            // receives all image URLs and all on-screen rects, not only the tapped one.
            final List<View> views = new ArrayList<>();
            final List<String> images = new ArrayList<>();
            for (int i = 0; i < info.getAttachments().size(); i++) {
                images.add(info.getAttachments().get(i).getFullFilepath());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageSize, imageSize);
                // Only the top and right get a margin, which spaces the cells within the flow.
                layoutParams.setMargins(0, imageMargin, imageMargin, 0);
                SimpleDraweeView sdv = new SimpleDraweeView(getContext());
                // The tag stores index i; the click listener reads it back as the image the viewer
                // opens first.
                sdv.setTag(i);
                // The thumbnail is requested at 3/5 of the cell size, e.g. 236 * 3 / 5 = 141px;
                // the same value is passed to showPhotoView.
                ImageLoader.loadRoundedImage(getContext(), sdv, CommonUtils.buildJpgThumbUrl(info.getAttachments().get(i).getFullFilepath(), imageSize * 3 / 5), R.mipmap.ico_default, imageMargin);
                views.add(sdv);
                fl.addView(sdv, layoutParams);

                sdv.setOnClickListener(v -> {
                    if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        // Only a MerchantDetailActivity host opens the viewer, and other hosts
                        // ignore the tap. The rects are measured at tap time, so they match the
                        // current scroll position.
                        if (fragment.getActivity() instanceof MerchantDetailActivity) {
                            ((MerchantDetailActivity) fragment.getActivity()).showPhotoView(images, (Integer) v.getTag(), CommonUtils.getGlobalVisibleRects(views), 4, imageSize * 3 / 5, 1);
                        }
                    }
                });

                // Returning true marks a long press on an image as handled, so nothing further
                // happens.
                sdv.setOnLongClickListener(v -> true);
            }
        }

        // Visibility is set on both paths because a recycled row may have been hidden or shown for
        // its previous item.
        if (count <= 0) {
            fl.setVisibility(View.GONE);
        }
    }


    private void adjustLayoutMargins(BaseViewHolder holder, ResourceBean info) {
        // Posted to the current thread's looper, so the margins are applied after this bind pass
        // has returned; holder and info are the ones captured at bind time.
        new Handler().post(() -> {
            // A resource id with no entry counts as stateNone.
            int state = expandStates.get(info.getId()) == null ? stateNone : expandStates.get(info.getId());
            // When the show-all toggle is in use, it gets the horizontal margins; its top margin
            // is dropped on API 19 and below. The grid and the operations bar get fixed margins.
            if ((state == stateCollapsed || state == stateExpanded)) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.tv_show_all).getLayoutParams();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    lp.setMargins(horizontalMargin,0,horizontalMargin,0);
                } else {
                    lp.setMargins(horizontalMargin,topMargin,horizontalMargin,0);
                }
                holder.getView(R.id.tv_show_all).setLayoutParams(lp);

                if (info.getAttachments() != null && info.getAttachments().size() > 0) {
                    lp = (LinearLayout.LayoutParams) holder.getView(R.id.fl_img).getLayoutParams();
                    lp.setMargins(horizontalMargin, topMargin, 0, 0);
                    holder.getView(R.id.fl_img).setLayoutParams(lp);
                }

                lp = (LinearLayout.LayoutParams) holder.getView(R.id.ll_operate).getLayoutParams();
                lp.setMargins(horizontalMargin, imageMargin, imageMargin, bottomMargin);
                holder.getView(R.id.ll_operate).setLayoutParams(lp);
            } else {
                // Without the toggle, the top gap goes on the image grid, or on the operations bar
                // if there are no images. On API 19 and below that top gap is zero.
                if (info.getAttachments() != null && info.getAttachments().size() > 0) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.fl_img).getLayoutParams();
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        lp.setMargins(horizontalMargin, 0, 0, 0);
                    } else {
                        lp.setMargins(horizontalMargin, topMargin, 0, 0);
                    }
                    holder.getView(R.id.fl_img).setLayoutParams(lp);

                    lp = (LinearLayout.LayoutParams) holder.getView(R.id.ll_operate).getLayoutParams();
                    lp.setMargins(horizontalMargin, imageMargin, imageMargin, bottomMargin);
                    holder.getView(R.id.ll_operate).setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.ll_operate).getLayoutParams();
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        lp.setMargins(horizontalMargin, 0, imageMargin, bottomMargin);
                    } else {
                        lp.setMargins(horizontalMargin, imageMargin, imageMargin, bottomMargin);
                    }
                    holder.getView(R.id.ll_operate).setLayoutParams(lp);
                }
            }
        });

    }

    private void bindOperations(BaseViewHolder holder, ResourceBean info, final int position) {
        // Owner check: when the user id equals the resource's userseq, delete, resubmit and
        // refresh are shown and report is hidden; otherwise the reverse. All four are set in both
        // branches because rows are recycled.
        if (userInfo != null && userInfo.getUserId().equals(info.getUserseq())) {
            holder.setVisible(R.id.tv_delete, true);
            holder.setVisible(R.id.tv_release_again, true);
            holder.setVisible(R.id.tv_report, false);
            holder.setVisible(R.id.ll_refresh, true);
        } else {
            holder.setVisible(R.id.tv_delete, false);
            holder.setVisible(R.id.tv_release_again, false);
            holder.setVisible(R.id.tv_report, true);
            holder.setVisible(R.id.ll_refresh, false);
        }

        // The download label depends on whether the resource has images.
        if (info.getAttachments() != null && info.getAttachments().size() > 0) {
            holder.setText(R.id.tv_one_key_download, R.string.one_key_download_img);
        } else {
            holder.setText(R.id.tv_one_key_download, R.string.one_key_download_txt);
        }

        holder.getView(R.id.tv_delete).setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.confirmDelete(info, position);
            }
        });

        holder.getView(R.id.tv_release_again).setOnClickListener(v -> {
            // ftype becomes 2 when btype is "1" and is 1 otherwise. The item's own ftype then
            // picks the screen: "2" opens the common resubmit screen, anything else the resource
            // one. Example: btype "1" and ftype "2" start ResubmitCommonReleaseActivity with 2.
            int ftype = 1;
            if (CommonUtils.safeTrim(info.getBtype()).equals("1")) {
                ftype = 2;
            }

            if (CommonUtils.safeTrim(info.getFtype()).equals("2")) {
                com.melvenia.guokuai.mine.activity.ResubmitCommonReleaseActivity.start(getContext(), info, ftype, false);
            } else {
                com.melvenia.guokuai.mine.activity.ResubmitResourceActivity.start(getContext(), info, ftype, false);
            }
        });

        holder.getView(R.id.tv_report).setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.reply(info);
            }
        });

        holder.getView(R.id.tv_refresh).setOnClickListener(v -> {
            // Ownership is checked again at tap time against the current userInfo, which
            // refreshUserInfo may have replaced since the bind.
            if (userInfo != null && userInfo.getUserId().equals(info.getUserseq())) {
                SetTopActivity.start(getContext(), info.getId());
            }
        });

        holder.getView(R.id.tv_one_key_download).setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.download(info);
            }
        });

        // A long press on the description opens a one-item sheet that copies the same text convert
        // displays; returning true consumes the press.
        holder.getView(R.id.tv_content).setOnLongClickListener(v -> {
            ActionSheetDialog dialog = new ActionSheetDialog(getContext());
            dialog.addItem(getContext().getString(R.string.copy), () -> {
                // The sheet is dismissed before copying, so it closes even if copying fails. A
                // null clipboard service or any exception shows copy_fail.
                dialog.dismiss();
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager != null) {
                        // Plain-text clip with no label.
                        ClipData mClipData = ClipData.newPlainText(null, CommonUtils.describeResource(info));
                        clipboardManager.setPrimaryClip(mClipData);
                        CommonUtils.showToastRes(getContext(), R.string.copy_success);
                    } else {
                        CommonUtils.showToastRes(getContext(), R.string.copy_fail);
                    }
                } catch (Exception e) {
                    CommonUtils.showToastRes(getContext(), R.string.copy_fail);
                }
            });
            dialog.show();
            return true;
        });

        // Runs last, after the visibility changes above, and only schedules the margin work rather
        // than applying it now.
        adjustLayoutMargins(holder, info);
    }

    private void bindContent(BaseViewHolder holder, final ResourceBean info) {
        int state = expandStates.get(info.getId()) == null ? stateNone : expandStates.get(info.getId());
        // The row's current item id, so a measurement still pending from an earlier bind is ignored.
        holder.getView(R.id.tv_content).setTag(info.getId());
        if (state == stateNone) {
            holder.getView(R.id.tv_content).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.getView(R.id.tv_content).getViewTreeObserver().removeOnPreDrawListener(this);
                    if (!info.getId().equals(holder.getView(R.id.tv_content).getTag())) {
                        return true;
                    }

                    if (((TextView) holder.getView(R.id.tv_content)).getLineCount() > maxLines) {
                        new Handler().post(() -> {
                            ((TextView) holder.getView(R.id.tv_content)).setMaxLines(maxLines);
                            holder.getView(R.id.tv_show_all).setVisibility(View.VISIBLE);
                            ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.show_all);
                            expandStates.put(info.getId(), stateCollapsed);
                        });
                    } else {
                        new Handler().post(() -> {
                            holder.getView(R.id.tv_show_all).setVisibility(View.GONE);
                            expandStates.put(info.getId(), stateFits);
                        });
                    }

                    return true;
                }
            });

            new Handler().post(() -> {
                ((TextView) holder.getView(R.id.tv_content)).setMaxLines(Integer.MAX_VALUE);
                ((TextView) holder.getView(R.id.tv_content)).setText(CommonUtils.describeResource(info));
            });
        } else {
            switch (state) {
                case stateFits:
                    holder.getView(R.id.tv_show_all).setVisibility(View.GONE);
                    break;
                case stateCollapsed:
                    new Handler().post(() -> {
                        ((TextView) holder.getView(R.id.tv_content)).setMaxLines(maxLines);
                        holder.getView(R.id.tv_show_all).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.show_all);
                    });
                    break;
                case stateExpanded:
                    new Handler().post(() -> {
                        ((TextView) holder.getView(R.id.tv_content)).setMaxLines(Integer.MAX_VALUE);
                        holder.getView(R.id.tv_show_all).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.hide_some);
                    });
                    break;
            }

            new Handler().post(() -> ((TextView) holder.getView(R.id.tv_content)).setText(CommonUtils.describeResource(info)));
        }

        holder.getView(R.id.tv_show_all).setOnClickListener(v -> {
            int state1 = expandStates.get(info.getId()) == null ? stateNone : expandStates.get(info.getId());
            if (state1 == stateCollapsed) {
                new Handler().post(() -> {
                    ((TextView) holder.getView(R.id.tv_content)).setMaxLines(Integer.MAX_VALUE);
                    ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.hide_some);
                    expandStates.put(info.getId(), stateExpanded);
                });
            } else if (state1 == stateExpanded) {
                new Handler().post(() -> {
                    ((TextView) holder.getView(R.id.tv_content)).setMaxLines(maxLines);
                    ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.show_all);
                    expandStates.put(info.getId(), stateCollapsed);
                });
            }
        });
    }

    private String stripPrefixBeforeDash(String name) {
        int cursor = name.indexOf("-");
        if (cursor < name.length() - 1) {
            name = name.substring(cursor + 1);
        }
        return name;
    }

    /**
     * Rereads the stored user and rebinds every row, so the owner-only buttons and the refresh
     * check use the new value.
     */
    public void refreshUserInfo() {
        userInfo = CommonUtils.loadUserInfo();
        notifyDataSetChanged();
    }
}
