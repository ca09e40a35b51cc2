/*
 * Stand-in for the unserved SuperRecycleView library (com.superrecycleview.superlibrary): a
 * RecyclerView with pull-to-refresh and load-more, with only the members the project calls. A
 * downward pull of the list from its top fires LoadingListener.onRefresh(); coming to rest at
 * the last item fires onLoadMore() while load-more is enabled, not running and not finished
 * (setNoMore). completeRefresh / completeLoadMore end the running one. No progress views are
 * drawn: the progress styles are only kept.
 */
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SuperRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel, in dp, that a pull from the top needs to start a refresh.
     */
    private static final float PULL_DISTANCE_DP = 80f;

    private LoadingListener loadingListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;

    private float pullStartY = -1;

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        this.loadingMoreProgressStyle = style;
    }

    /**
     * Ends a refresh. As in the library, it also clears no-more: the list starts over.
     */
    public void completeRefresh() {
        refreshing = false;
        noMore = false;
    }

    public void completeLoadMore() {
        loadingMore = false;
    }

    /**
     * true: every page is loaded, load-more no longer fires (until the next completeRefresh).
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = canScrollVertically(-1) ? -1 : ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float distance = pullStartY < 0 ? 0 : ev.getY() - pullStartY;
                pullStartY = -1;
                if (distance >= PULL_DISTANCE_DP * getResources().getDisplayMetrics().density
                        && !canScrollVertically(-1)) {
                    startRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        if (!refreshEnabled || refreshing || loadingListener == null) {
            return;
        }
        refreshing = true;
        loadingMore = false;
        loadingListener.onRefresh();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadMoreEnabled
                || noMore || loadingMore || refreshing) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (manager == null || manager.getItemCount() == 0) {
            return;
        }
        int lastVisible;
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager as well.
            lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else {
            lastVisible = manager.getItemCount() - 1;
        }
        if (lastVisible >= manager.getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
