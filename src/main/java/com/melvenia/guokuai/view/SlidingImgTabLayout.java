/*
 * Builds one equally weighted tab view per TabItem and keeps the tabs in step with a ViewPager.
 * The pager's scroll callbacks feed selectedPosition and selectionOffset, which onDraw reads to
 * place the indicator between two tabs. Page selection and tab taps both go through
 * updateSelection, which restyles titles and images. Until setViewPager has run, a tap only
 * restyles the tabs.
 */
package com.melvenia.guokuai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:与ViewPager联动的TAB栏
 * -----------------------------------------------------------
 * One tab per item, sharing the width equally. A line under the selected tab slides along while
 * the pager is dragged; tapping a tab turns the pager to its page. A tab shows its title and, when
 * given, an image (a URL, or icons for the selected and unselected states).
 */
public class SlidingImgTabLayout extends LinearLayout {

    /**
     * TAB项
     */
    public static class TabItem {
        public String title;
        public String imgUrl;
        public int selectedIconRes;
        public int normalIconRes;

        /**
         * @param imgUrl          image above the title, "" for none
         * @param selectedIconRes icon above the title while selected, 0 for none
         * @param normalIconRes   icon above the title while not selected, 0 for none
         */
        public TabItem(String title, String imgUrl, int selectedIconRes, int normalIconRes) {
            this.title = title;
            this.imgUrl = imgUrl;
            this.selectedIconRes = selectedIconRes;
            this.normalIconRes = normalIconRes;
        }
    }

    public ViewPager viewPager;
    public List<TabItem> items = new ArrayList<>();
    /**
     * During a drag this holds the leftmost visible page, so only the indicator follows it; the
     * tab styling changes when a page is selected.
     */
    public int selectedPosition = 0;
    /**
     * Fraction of the way to the next tab, from 0 up to below 1; updateSelection resets it to 0.
     */
    public float selectionOffset = 0f;
    public Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int indicatorHeight;

    public SlidingImgTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A ViewGroup skips onDraw unless this flag is cleared, and the indicator is drawn there.
        setWillNotDraw(false);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.sliding_tab_indicator));
        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.sliding_tab_indicator_height);
    }

    public void setViewPager(ViewPager pager, List<TabItem> tabItems) {
        viewPager = pager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                selectedPosition = position;
                // Only the indicator moves here; the styled tab changes in onPageSelected.
                selectionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setItems runs after the pager is stored, so the initial selection comes from
        // viewPager.getCurrentItem().
        setItems(tabItems);
    }

    /**
     * 重建所有TAB, keeping the pager's current page selected
     */
    public void setItems(List<TabItem> tabItems) {
        // The list is copied, so later changes to the caller's list can't shift items away from
        // their tab views; null gives no tabs.
        items = tabItems == null ? new ArrayList<>() : new ArrayList<>(tabItems);
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            View tab = inflater.inflate(R.layout.item_sliding_img_tab, this, false);
            // Width 0 with weight 1 splits the row's width equally among the tabs.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            ((TextView) tab.findViewById(R.id.tv_tab_title)).setText(items.get(i).title);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    // Going through the pager lets onPageSelected call updateSelection, so the tab
                    // is restyled once the page changes.
                    viewPager.setCurrentItem(position);
                } else {
                    updateSelection(position);
                }
            });
            addView(tab, lp);
        }
        updateSelection(viewPager != null ? viewPager.getCurrentItem() : selectedPosition);
    }

    private void updateSelection(int position) {
        selectedPosition = position;
        selectionOffset = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // Relies on one child per item, which setItems keeps by removing all views before
            // adding one per item.
            TabItem item = items.get(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            TextView title = tab.findViewById(R.id.tv_tab_title);
            title.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.sliding_tab_selected : R.color.sliding_tab_normal));
            SimpleDraweeView img = tab.findViewById(R.id.sdv_tab_img);
            int iconRes = selected ? item.selectedIconRes : item.normalIconRes;
            // An image URL wins over the icons; otherwise the icon for the current state shows,
            // and an icon of 0 hides the image view.
            if (!TextUtils.isEmpty(item.imgUrl)) {
                img.setVisibility(VISIBLE);
                img.setImageURI(Uri.parse(item.imgUrl));
            } else if (iconRes != 0) {
                img.setVisibility(VISIBLE);
                img.setActualImageResource(iconRes);
            } else {
                img.setVisibility(GONE);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns early when there are no tabs or the position lies past them, e.g. when setItems
        // gave fewer tabs than the pager's current page.
        if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
            return;
        }
        // 指示线随拖动在相邻两个TAB之间移动
        View current = getChildAt(selectedPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (selectionOffset > 0f && selectedPosition + 1 < getChildCount()) {
            View next = getChildAt(selectedPosition + 1);
            // Both edges move linearly toward the next tab: with the current tab at 0–200, the
            // next at 200–400 and an offset of 0.25, the line spans 50–250.
            left += (next.getLeft() - left) * selectionOffset;
            right += (next.getRight() - right) * selectionOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
