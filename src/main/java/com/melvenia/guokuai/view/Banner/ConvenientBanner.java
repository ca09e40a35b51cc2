/*
 * Shows a paged banner whose pages come from a HolderCreator, plus a row of dots marking the
 * current item. With looping on and more than one item, BannerPagerAdapter reports LOOP_MULTIPLE
 * times the item count and the pager starts in the middle; every page index is reduced modulo the
 * item count before reaching holders, dots or the outside listener. turningTask advances one page
 * per interval and re-posts itself. Touch, attach and detach events cancel or re-post it, so
 * auto-paging pauses while touched and stops off-window.
 */
package com.melvenia.guokuai.view.Banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvenia.guokuai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:轮播图
 * -----------------------------------------------------------
 * Pages through its items with a row of dots for the current page. With looping on, paging runs
 * past the last item back to the first; startTurning moves to the next page at a fixed interval,
 * held while the user touches the banner.
 */
public class ConvenientBanner extends RelativeLayout {

    /**
     * 指示器位置
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    /**
     * 一页的视图
     */
    public interface Holder<T> {
        /**
         * createView is called once per page instance, then updateUI fills that view with the item
         * at the real (modulo) position.
         */
        View createView(Context context);

        void updateUI(Context context, int position, T data);
    }

    public interface HolderCreator<T> {
        Holder<T> createHolder();
    }

    /**
     * 循环时的页数倍数, so that the pager can run far in both directions from the middle
     */
    private static final int LOOP_MULTIPLE = 300;

    public BannerViewPager viewPager;
    public LinearLayout llIndicator;
    public List<ImageView> pointViews = new ArrayList<>();
    public int[] pageIndicator;
    public HolderCreator holderCreator;
    /**
     * Raw list shared by the adapter, the dots and the position arithmetic. setPages swaps in an
     * empty list for null, so size() is always safe.
     */
    public List datas = new ArrayList();
    public boolean canLoop = true;
    public boolean turning = false;
    public long turningTime;
    public ViewPager.OnPageChangeListener onPageChangeListener;

    public Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            // The task re-posts only while these conditions hold. Once one fails (e.g. a single
            // item) it stops until startTurning, a touch release or re-attachment posts it again.
            if (turning && viewPager.getAdapter() != null && datas.size() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Reaching the end wraps to page 0. Without looping, 3 items cycle 0, 1, 2, 0, and
                // the last step jumps back visibly.
                if (next >= viewPager.getAdapter().getCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next);
                postDelayed(turningTask, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        llIndicator = new LinearLayout(context);
        llIndicator.setOrientation(LinearLayout.HORIZONTAL);
        llIndicator.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.banner_indicator_margin);
        addView(llIndicator, lp);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The outside listener gets real positions: page 601 with 4 items is reported as
                // 1.
                if (onPageChangeListener != null && datas.size() > 0) {
                    onPageChangeListener.onPageScrolled(position % datas.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Skipped with no items, since the modulo below would divide by zero.
                if (datas.size() == 0) {
                    return;
                }
                int realPosition = position % datas.size();
                updatePoints(realPosition);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(realPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * 设置页面
     *
     * @param creator makes the view holder of each page
     * @param data    one page per item
     */
    public <T> ConvenientBanner setPages(HolderCreator<T> creator, List<T> data) {
        holderCreator = creator;
        // A new adapter is set each time, so the page count and start page are recomputed from the
        // new data.
        datas = data == null ? new ArrayList<T>() : data;
        viewPager.setAdapter(new BannerPagerAdapter());
        // 从中间开始，两个方向都能循环
        viewPager.setCurrentItem(canLoop && datas.size() > 1 ? datas.size() * (LOOP_MULTIPLE / 2) : 0, false);
        if (pageIndicator != null) {
            // The dots are rebuilt so that their number matches the new data. Setting the
            // indicator before setPages leaves no dots until this call.
            setPageIndicator(pageIndicator);
        }
        return this;
    }

    /**
     * @param indicator drawables of a dot: [0] not selected, [1] selected
     */
    public ConvenientBanner setPageIndicator(int[] indicator) {
        pageIndicator = indicator;
        llIndicator.removeAllViews();
        pointViews.clear();
        // Fewer than two drawables means no dots: the row is emptied and updatePoints does
        // nothing.
        if (indicator == null || indicator.length < 2) {
            return this;
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.banner_point_margin);
        // One dot per item, counted when this runs. Later data changes need setPages, which calls
        // this again.
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            llIndicator.addView(point, lp);
            pointViews.add(point);
        }
        if (datas.size() > 0) {
            updatePoints(viewPager.getCurrentItem() % datas.size());
        }
        return this;
    }

    /**
     * Adds the CENTER_HORIZONTAL rule to the dot row and reapplies the params so the next layout
     * uses them.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) llIndicator.getLayoutParams();
        if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
            lp.addRule(CENTER_HORIZONTAL);
        }
        llIndicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        llIndicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean loop) {
        canLoop = loop;
        if (viewPager.getAdapter() != null) {
            // The item shown stays the same across the switch: with 4 items at page 602 the real
            // position is 2, so looping off lands on page 2 and looping back on lands on 600 + 2.
            int realPosition = datas.size() > 0 ? viewPager.getCurrentItem() % datas.size() : 0;
            // Needed because getCount depends on canLoop; getItemPosition returning POSITION_NONE
            // makes every page rebuild.
            viewPager.getAdapter().notifyDataSetChanged();
            viewPager.setCurrentItem(canLoop && datas.size() > 1
                    ? datas.size() * (LOOP_MULTIPLE / 2) + realPosition : realPosition, false);
        }
        return this;
    }

    /**
     * 是否允许手动滑动
     */
    public ConvenientBanner setManualPageable(boolean manualPageable) {
        viewPager.manualPageable = manualPageable;
        return this;
    }

    /**
     * 开始自动翻页
     *
     * @param autoTurningTime interval in milliseconds
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Removing any pending run first keeps repeated calls from stacking several chains of the
        // task.
        removeCallbacks(turningTask);
        turning = true;
        turningTime = autoTurningTime;
        postDelayed(turningTask, autoTurningTime);
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 触摸时暂停翻页，松开后继续
        int action = ev.getAction();
        // A press cancels the pending advance. A release or cancel restarts the full interval, so
        // a page never advances right after the user lets go.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turningTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            removeCallbacks(turningTask);
            postDelayed(turningTask, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turning resumes on attach because onDetachedFromWindow removed the task.
        if (turning) {
            removeCallbacks(turningTask);
            postDelayed(turningTask, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turningTask);
        super.onDetachedFromWindow();
    }

    private void updatePoints(int realPosition) {
        if (pageIndicator == null || pageIndicator.length < 2) {
            return;
        }
        for (int i = 0; i < pointViews.size(); i++) {
            // pageIndicator[1] marks the dot at realPosition; every other dot gets
            // pageIndicator[0].
            pointViews.get(i).setImageResource(i == realPosition ? pageIndicator[1] : pageIndicator[0]);
        }
    }

    /**
     * 可禁止手动滑动的ViewPager
     */
    public static class BannerViewPager extends ViewPager {
        public boolean manualPageable = true;

        public BannerViewPager(@NonNull Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When manualPageable is false, both methods return false without running the pager's
            // drag handling, so swipes are ignored while setCurrentItem from turningTask still
            // pages.
            return manualPageable && super.onInterceptTouchEvent(ev);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return manualPageable && super.onTouchEvent(ev);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Looping needs at least two items; one item gives a count of 1, so it cannot be
            // swiped past itself.
            return canLoop && datas.size() > 1 ? datas.size() * LOOP_MULTIPLE : datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Only called while getCount is above zero, so datas is non-empty here. Each page
            // instance gets its own new holder.
            int realPosition = position % datas.size();
            Holder holder = holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.updateUI(container.getContext(), realPosition, datas.get(realPosition));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, which the
            // count change in setCanLoop depends on.
            return POSITION_NONE;
        }
    }
}
