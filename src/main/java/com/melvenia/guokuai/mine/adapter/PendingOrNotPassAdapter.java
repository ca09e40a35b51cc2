/*
 * Binds resources that are awaiting review, or were rejected in review, to
 * item_pending_or_not_pass rows; the constructor's type picks which list this is. Each bind sets
 * the description, the reason line, an image grid, the operate bar, the collapsible text and
 * finally the margins. Fold state lives in contentStates keyed by item id, so it follows the item
 * across recycled rows. bindContentState writes that state after measuring, the show-all click
 * toggles it, and bindReasonLayout reads it to place margins.
 */
package com.melvenia.guokuai.mine.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ImgBean;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.mine.activity.MyReleaseActivity;
import com.melvenia.guokuai.mine.fragment.PendingOrNotPassFragment;
import com.melvenia.guokuai.view.FlowLayout;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.LinkTouchListener;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 待审核和审核未通过列表
 */
public class PendingOrNotPassAdapter extends SuperBaseAdapter<ResourceBean> {

    public PendingOrNotPassFragment fragment;
    /**
     * These are the values for type; any value other than typePending is treated as the rejected
     * list.
     */
    public final int typePending = 0;
    public final int typeNotPass = 1;
    public int type = typePending;
    public int screenWidth = 0;
    public int marginSmall;
    public int marginMedium;
    public int marginTop;
    public int marginLarge;
    public int iconSize;
    public int gridPadding;
    public int avatarSize;

	    //state: 0首次展示；1文字最大3行；2已折叠；3已展开
	    public final int stateFull = 3;
	    /**
	     * These are the states kept per item id in contentStates. Initial means not yet measured,
	     * and short means three lines or fewer with no toggle. Collapsed and expanded apply to
	     * longer text and show the toggle.
	     */
	    public final int stateInitial = 0;
	    public final int stateShort = 1;
	    public final int stateCollapsed = 2;
	    public final int stateExpanded = 3;

    //记录折叠、全部状态
    public ConcurrentHashMap<String, Integer> contentStates = new ConcurrentHashMap<>();

    /**
     * The fragment must already be attached when the adapter is built, because initDimens takes
     * its context from getActivity and would otherwise pass null to ScreenUtils.
     */
    public PendingOrNotPassAdapter(PendingOrNotPassFragment fragment, List<ResourceBean> data, int type) {
        super(fragment.getActivity(), data);
        this.fragment = fragment;
        this.type = type;
        initDimens();
    }

    private Context getContext() {
        return fragment != null ? fragment.getActivity() : null;
    }

    /**
     * All sizes are converted once here and reused by every bind, so the grid cell size and the
     * image margins never change while the adapter lives.
     */
    private void initDimens() {
        screenWidth = ScreenUtils.getInstance().getScreenWidth(getContext());
        marginSmall = ScreenUtils.getInstance().dpToPx(getContext(), 5.0F);
        marginMedium = ScreenUtils.getInstance().dpToPx(getContext(), 7.0F);
        marginTop = ScreenUtils.getInstance().dpToPx(getContext(), 8.0F);
        marginLarge = ScreenUtils.getInstance().dpToPx(getContext(), 15.0F);
        iconSize = ScreenUtils.getInstance().dpToPx(getContext(), 35.0F);
        gridPadding = ScreenUtils.getInstance().dpToPx(getContext(), 45.0F);
        avatarSize = ScreenUtils.getInstance().dpToPx(getContext(), 43.0F);
    }

    @Override
    public int getItemViewLayoutId(int position, ResourceBean item) {
        return R.layout.item_pending_or_not_pass;
    }

    @Override
    public void convert(final BaseViewHolder holder, final ResourceBean item, final int pos) {
        // The description is set here and set again by bindContentState, which also applies the
        // maxLines that match the fold state.
        holder.setText(R.id.tv_content, CommonUtils.describeResource(item));
        TextView textView = holder.getView(R.id.tv_content);
        // LinkMovementMethod makes clickable spans in the description respond to taps, and a
        // highlight colour of 0 makes the tap highlight fully transparent.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.getView(R.id.tv_content).setOnTouchListener(new LinkTouchListener());
        textView.setHighlightColor(0);

        if (type == typePending) {
            // Pending rows show fixed tips in green; rejected rows show the reason from the item,
            // trimmed, in red.
            holder.setText(R.id.tv_reason, fragment.getString(R.string.pending_tips));
            CommonUtils.setTextViewColor(fragment.getActivity(), (TextView) holder.getView(R.id.tv_reason),
                    R.color.color_00b785);
        } else {
            holder.setText(R.id.tv_reason, fragment.getString(R.string.fail_reason, CommonUtils.safeTrim(item.getReason())));
            CommonUtils.setTextViewColor(fragment.getActivity(), (TextView) holder.getView(R.id.tv_reason),
                    R.color.color_ff0000);
        }

        bindImages(holder, item, pos);
        bindActions(holder, item, pos);
    }

    private void bindImages(BaseViewHolder holder, final ResourceBean item, int pos) {
        // The grid is rebuilt from scratch on every bind because a recycled row still holds the
        // previous item's image views.
        final FlowLayout imagesLayout = holder.getView(R.id.fl_img);
        imagesLayout.removeAllViews();
        int count = (item.getAttachments() == null) ? 0 : item.getAttachments().size();
        // Each row of the grid holds four cells across the screen width minus gridPadding. For
        // example, a 1080px screen with gridPadding of 135px gives (1080 - 135) / 4 = 236px cells,
        // and thumbnails are then requested at 236 * 3 / 5 = 141px.
        int cellSize = (screenWidth - gridPadding) / 4;
        if (item.getAttachments() != null && item.getAttachments().size() > 0) {
            imagesLayout.setVisibility(View.VISIBLE);
            // views and bigPics share their indexes with the attachment list, and each image's tag
            // is its index. A tap therefore opens the viewer at that picture and passes the
            // on-screen rectangles of every thumbnail.
            final List<View> views = new ArrayList<>();
            final List<String> bigPics = new ArrayList<>();
            for (int i = 0; i < item.getAttachments().size(); i++) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cellSize, cellSize);
                layoutParams.setMargins(0, marginSmall, marginSmall, 0);
                final SimpleDraweeView imageView = new SimpleDraweeView(getContext());
                imageView.setTag(i);
                // Each attachment must be an ImgBean or the cast throws; the full file path is
                // shrunk to a thumbnail URL for the cell and kept unchanged for the large view.
                ImageLoader.loadRoundedImage(getContext(),
                        imageView, CommonUtils.buildJpgThumbUrl(((ImgBean) item.getAttachments().get(i)).getFullFilepath(),
                                cellSize * 3 / 5), R.mipmap.ico_default, marginSmall);
                views.add(imageView);
                bigPics.add(((ImgBean) item.getAttachments().get(i)).getFullFilepath());
                imagesLayout.addView(imageView, layoutParams);
                imageView.setOnClickListener(v -> {
                    if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        // Only a MyReleaseActivity host opens the photo viewer; in any other host
                        // activity the tap does nothing.
                        if (fragment.getActivity() instanceof MyReleaseActivity) {
                            ((MyReleaseActivity) fragment.getActivity()).
                                    showPhotoView(bigPics, (Integer) v.getTag(), CommonUtils.getGlobalVisibleRects(views), 4, cellSize * 3 / 5, 1);
                        }
                    }
                });
                // Returning true consumes long presses on the thumbnails so they go no further.
                imageView.setOnLongClickListener(arg0 -> true);
            }
        }
        // Null or empty attachments hide the grid. The non-empty case was made visible above, so a
        // recycled row ends with the right visibility either way.
        if (count <= 0) {
            imagesLayout.setVisibility(View.GONE);
        }
    }

	    /**
	     * The margin work is posted to a Handler on the current thread's looper, so it runs after
	     * this bind returns. It uses whatever contentStates holds at that moment, which can
	     * already be the state stored by the pre-draw measurement in bindContentState.
	     */
	    private void bindReasonLayout(final BaseViewHolder holder, final ResourceBean item) {
	        final TextView textView = holder.getView(R.id.tv_reason);
	        Handler handler = new Handler();
	        handler.post(() -> {
	            int curState = 0;
	            if (null == contentStates.get(item.getId())) {
	                curState = stateInitial;
	            } else {
	                curState = contentStates.get(item.getId());
	            }
	            // With the toggle shown, the toggle gets side margins and a top gap. The grid
	            // moves down by marginTop, and the reason text gets its usual margins.
	            if (curState == stateCollapsed || curState == stateExpanded) {
	                // These casts require tv_show_all, fl_img and tv_reason to sit directly inside
	                // LinearLayouts in the row layout.
	                LinearLayout.LayoutParams flParams = (LinearLayout.LayoutParams) holder.getView(R.id.tv_show_all).getLayoutParams();
	                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
	                    /*4.4及以下不设置margin top*/
	                    flParams.setMargins(marginLarge, 0, marginLarge, 0);
	                } else {
	                    flParams.setMargins(marginLarge, marginTop, marginLarge, 0);
	                }
	                holder.getView(R.id.tv_show_all).setLayoutParams(flParams);
	                //有展示全部则图片布局移动
	                if (item.getAttachments() != null && item.getAttachments().size() > 0) {
	                    LinearLayout.LayoutParams flParams2 = (LinearLayout.LayoutParams) holder.getView(R.id.fl_img).getLayoutParams();
	                    flParams2.setMargins(marginLarge, marginTop, 0, 0);
	                    holder.getView(R.id.fl_img).setLayoutParams(flParams2);
	                }
	                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
	                textParams.setMargins(marginLarge, marginSmall, marginSmall, marginMedium);
	                textView.setLayoutParams(textParams);
	            } else {
	                if (item.getAttachments() != null && item.getAttachments().size() > 0) {
	                    /*有图则图片布局下移*/
	                    LinearLayout.LayoutParams flParams = (LinearLayout.LayoutParams) holder.getView(R.id.fl_img).getLayoutParams();
	                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
	                        /*4.4及以下不设置margin top*/
	                        flParams.setMargins(marginLarge, 0, 0, 0);
	                    } else {
	                        flParams.setMargins(marginLarge, marginTop, 0, 0);
	                    }
	                    holder.getView(R.id.fl_img).setLayoutParams(flParams);
	                    LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
	                    textParams.setMargins(marginLarge, marginSmall, marginSmall, marginMedium);
	                    textView.setLayoutParams(textParams);
	                } else {
	                    LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
	                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
	                        /*4.4及以下不设置margin top*/
	                        textParams.setMargins(marginLarge, 0, marginSmall, marginMedium);
	                    } else {
	                        textParams.setMargins(marginLarge, marginSmall, marginSmall, marginMedium);
	                    }
	                    textView.setLayoutParams(textParams);
	                }
	            }
	        });
	    }

    private void bindActions(BaseViewHolder holder, final ResourceBean item, final int pos) {
        // The delete and resubmit bar is shown only for rejected items, but its listeners are
        // attached in both cases.
        if (type == typePending) {
            holder.setVisible(R.id.vw_line, false);
            holder.setVisible(R.id.ll_operate, false);
        } else {
            holder.setVisible(R.id.vw_line, true);
            holder.setVisible(R.id.ll_operate, true);
        }
        final View viewDel = holder.getView(R.id.tv_delete);
        viewDel.setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                // pos is the position captured at this bind and is handed on so the fragment can
                // act on that row.
                fragment.showDeleteDialog(item, pos);
            }
        });
        final View viewReSub = holder.getView(R.id.tv_resubmit);
        viewReSub.setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.reSubmit(item);
            }
        });

	        //折叠、全部
	        bindContentState(holder, item);

	        //失败理由、审核中说明
	        bindReasonLayout(holder, item);
	    }

	    /*文字折叠、全部*/
	    private void bindContentState(final BaseViewHolder holder, final ResourceBean item) {
	        int curState = 0;
	        if (null == contentStates.get(item.getId())) {
	            curState = stateInitial;
	        } else {
	            curState = contentStates.get(item.getId());
	        }
	        // The row's current item id, so a measurement still pending from an earlier bind is ignored.
	        holder.getView(R.id.tv_content).setTag(item.getId());
	        // An unmeasured item is first laid out with unlimited lines so the pre-draw pass can
	        // count the full text. For example, a five-line description is then cut to three lines
	        // and marked collapsed, while a two-line one is marked short with the toggle hidden.
	        if (curState == stateInitial) {
	            ((TextView) holder.getView(R.id.tv_content)).setMaxLines(Integer.MAX_VALUE);
	            ((TextView) holder.getView(R.id.tv_content)).setText(CommonUtils.describeResource(item));
	            holder.getView(R.id.tv_content).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	                @Override
	                public boolean onPreDraw() {
	                    // Removing the listener first makes it fire once per bind; without this it
	                    // would run again before every later draw.
	                    holder.getView(R.id.tv_content).getViewTreeObserver().removeOnPreDrawListener(this);
	                    if (!item.getId().equals(holder.getView(R.id.tv_content).getTag())) {
	                        // A stale callback leaves the new item's state untouched and still
	                        // lets the frame draw.
	                        return true;
	                    }
	                    if (((TextView) holder.getView(R.id.tv_content)).getLineCount() > 3) {
	                        ((TextView) holder.getView(R.id.tv_content)).setMaxLines(3);
	                        holder.getView(R.id.tv_show_all).setVisibility(View.VISIBLE);
	                        ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.show_all);
	                        // getStates returns this adapter's own contentStates, so this writes
	                        // the same map the click handler uses.
	                        getStates(PendingOrNotPassAdapter.this).put(item.getId(), stateCollapsed);
	                    } else {
	                        holder.getView(R.id.tv_show_all).setVisibility(View.GONE);
	                        getStates(PendingOrNotPassAdapter.this).put(item.getId(), stateShort);
	                    }
	                    // Returning true lets the current frame draw; the maxLines change requests
	                    // a new layout for the next one.
	                    return true;
	                }
	            });
	        } else if (curState == stateShort) {
	            //文字最大3行
	            holder.getView(R.id.tv_show_all).setVisibility(View.GONE);
	            ((TextView) holder.getView(R.id.tv_content)).setText(CommonUtils.describeResource(item));
	        } else if (curState == stateCollapsed) {
	            ((TextView) holder.getView(R.id.tv_content)).setMaxLines(3);
	            // Collapsed and expanded rebuild the row from the map alone, so a recycled row
	            // shows the item's last choice without measuring again.
	            holder.getView(R.id.tv_show_all).setVisibility(View.VISIBLE);
	            ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.show_all);
	            ((TextView) holder.getView(R.id.tv_content)).setText(CommonUtils.describeResource(item));
	        } else if (curState == stateExpanded) {
	            ((TextView) holder.getView(R.id.tv_content)).setMaxLines(Integer.MAX_VALUE);
	            holder.getView(R.id.tv_show_all).setVisibility(View.VISIBLE);
	            ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.hide_some);
	            ((TextView) holder.getView(R.id.tv_content)).setText(CommonUtils.describeResource(item));
	        }
	        // The toggle reads the state when clicked, not when bound, so it sees the value the
	        // pre-draw pass stored. Only collapsed and expanded flip, and a tap in any other state
	        // does nothing.
	        holder.getView(R.id.tv_show_all).setOnClickListener(v -> {
	            int curState1 = 0;
	            if (null == contentStates.get(item.getId())) {
	                curState1 = stateInitial;
	            } else {
	                curState1 = contentStates.get(item.getId());
	            }
	            if (curState1 == stateCollapsed) {
	                ((TextView) holder.getView(R.id.tv_content)).setMaxLines(Integer.MAX_VALUE);
	                ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.hide_some);
	                contentStates.put(item.getId(), stateExpanded);
	            } else if (curState1 == stateExpanded) {
	                ((TextView) holder.getView(R.id.tv_content)).setMaxLines(3);
	                ((TextView) holder.getView(R.id.tv_show_all)).setText(R.string.show_all);
	                contentStates.put(item.getId(), stateCollapsed);
	            }
	        });
	    }

	    /**
	     * This static accessor hands out the adapter's live contentStates map itself, so callers
	     * read and change the same entries the binds use.
	     */
	    public static ConcurrentHashMap getStates(PendingOrNotPassAdapter adapter) {
	        return adapter.contentStates;
	    }
}
