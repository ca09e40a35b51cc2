package com.melvenia.guokuai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:按页滑动的RecyclerView
 * -----------------------------------------------------------
 * A fling or drag always comes to rest on one whole page. When the page shown changes, each
 * OnPageChangedListener hears the old and the new position.
 */
public class RecyclerViewPager extends RecyclerView {

    /**
     * 页面切换
     */
    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    public PagerSnapHelper snapHelper = new PagerSnapHelper();
    public List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    public int currentPosition = 0;

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View snapView = snapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                int position = getChildAdapterPosition(snapView);
                if (position != NO_POSITION && position != currentPosition) {
                    notifyPageChanged(position);
                }
            }
        }
    }

    /**
     * Jumps to a page; the listeners hear it even when the position stays the same, since the
     * items may have changed.
     */
    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        notifyPageChanged(position);
    }

    private void notifyPageChanged(int newPosition) {
        int oldPosition = currentPosition;
        currentPosition = newPosition;
        for (OnPageChangedListener listener : new ArrayList<>(pageChangedListeners)) {
            listener.OnPageChanged(oldPosition, newPosition);
        }
    }
}
