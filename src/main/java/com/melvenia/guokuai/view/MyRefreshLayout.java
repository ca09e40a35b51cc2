/*
 * Puts a spinner over one wrapped content view and turns a downward drag, begun while the content
 * can't scroll up, into a refresh. onInterceptTouchEvent watches the gesture and takes it over
 * once the finger has moved down past the touch slop, and further down than sideways. onTouchEvent
 * then moves the spinner with the pull and, on release, either enters the refreshing state and
 * calls the listener or hides the spinner. The refreshing flag, changed only through
 * setRefreshing, blocks both touch paths until setRefreshing(false) clears it.
 */
package com.melvenia.guokuai.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.melvenia.guokuai.R;

/**
 * Des:下拉刷新布局
 * -----------------------------------------------------------
 * Wraps one content view. Pulling down while the content is at its top draws a spinner down from
 * the top edge; letting go past the trigger distance starts a refresh and calls the listener, and
 * the spinner stays until setRefreshing(false). A disabled layout never starts a pull.
 */
public class MyRefreshLayout extends FrameLayout {

    /**
     * 下拉刷新回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The spinner follows the finger at this fraction of the pull.
     */
    private static final float DRAG_RATE = 0.5f;

    public ProgressBar progressBar;
    public OnRefreshListener onRefreshListener;
    /**
     * While true, both touch handlers step aside, so the content receives every touch.
     */
    public boolean refreshing = false;
    /**
     * Set once a pull is recognised; onInterceptTouchEvent returns it, so the rest of the gesture
     * comes to onTouchEvent.
     */
    public boolean beingDragged = false;
    public float initialDownX;
    public float initialDownY;
    public int touchSlop;
    public int triggerDistance;
    public int spinnerRestOffset;

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = getResources().getDimensionPixelSize(R.dimen.refresh_trigger_distance);
        spinnerRestOffset = getResources().getDimensionPixelSize(R.dimen.refresh_spinner_offset);

        int size = getResources().getDimensionPixelSize(R.dimen.refresh_spinner_size);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setBackgroundResource(R.drawable.bg_refresh_spinner);
        int padding = getResources().getDimensionPixelSize(R.dimen.refresh_spinner_padding);
        progressBar.setPadding(padding, padding, padding, padding);
        progressBar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The negative top margin parks the spinner above the top edge, and showSpinner adds the
        // size back in its translation.
        lp.topMargin = -size;
        progressBar.setLayoutParams(lp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the content so that it is drawn above it.
        addView(progressBar);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * 设置进度圈颜色; the first colour is used
     */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds != null && colorResIds.length > 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorResIds[0])));
        }
    }

    public void setRefreshing(boolean isRefreshing) {
        refreshing = isRefreshing;
        if (refreshing) {
            showSpinner(spinnerRestOffset);
        } else {
            progressBar.setVisibility(GONE);
            progressBar.setTranslationY(0);
        }
    }

    /**
     * 内容是否还能向上滚动
     */
    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressBar) {
                // The first child other than the spinner is taken as the content;
                // canScrollVertically(-1) is true while it can still scroll up. With no such
                // child, a pull is allowed.
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            beingDragged = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownX = ev.getX();
                initialDownY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialDownY;
                // A drag begins only when the finger moves downward past the slop and further down
                // than sideways, so sideways swipes stay with the content.
                if (dy > touchSlop && dy > Math.abs(ev.getX() - initialDownX)) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        float pull = (ev.getY() - initialDownY) * DRAG_RATE;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownX = ev.getX();
                initialDownY = ev.getY();
                // Claims the gesture only while the content is at its top, so the moves that
                // follow are delivered here.
                return !canChildScrollUp();
            case MotionEvent.ACTION_MOVE:
                // With DRAG_RATE at 0.5, pull * 2 is the raw finger distance, so this is the same
                // slop test as in onInterceptTouchEvent.
                if (beingDragged || pull * 2 > touchSlop) {
                    beingDragged = true;
                    if (pull > 0) {
                        // The offset is capped at 1.5 times the trigger distance, e.g. 96 px for a
                        // 64 px trigger.
                        showSpinner(Math.min(pull, triggerDistance * 1.5f));
                    } else {
                        progressBar.setVisibility(GONE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Because of DRAG_RATE, the finger must travel twice triggerDistance, e.g. 128 px
                // for a 64 px trigger; a shorter pull goes through setRefreshing(false), which
                // hides the spinner.
                if (beingDragged && pull >= triggerDistance) {
                    setRefreshing(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setRefreshing(false);
                beingDragged = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The translation first cancels the negative top margin with the spinner's height, then moves
     * it down by offset: for a 40 px spinner at offset 30 the translation is 70, and the spinner's
     * top sits 30 px below the layout's top.
     */
    private void showSpinner(float offset) {
        progressBar.setVisibility(VISIBLE);
        // The spinner starts just above the top edge (negative top margin).
        progressBar.setTranslationY(((LayoutParams) progressBar.getLayoutParams()).height + offset);
    }
}
