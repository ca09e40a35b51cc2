/*
 * Finds which child of a RecyclerView currently crosses its horizontal or vertical midline,
 * comparing on-screen coordinates from getLocationOnScreen. The getters walk the attached children
 * in layout order, test each with isChildAtCenterX or isChildAtCenterY, and stop at the first hit,
 * returning the view or its adapter position.
 */
package app.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 判断一个视图是否在中心
 */
public class RecyclerViewUtils {
    /**
     * 获取RecyclerView水平中心线上的view
     */
    public static View getCenterXChild(RecyclerView recyclerView) {
        // Edges count as hits, so when one child ends exactly on the midline and the next starts
        // there, the earlier child in layout order wins; null comes back when there are no
        // children or no hit.
        int childCount = recyclerView.getChildCount();
        View targetView = null;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (isChildAtCenterX(recyclerView, childAt)) {
                    targetView = childAt;
                    return targetView;
                }
            }
        }
        return targetView;
    }

    /**
     * 获取RecyclerView水平中心线上的view的位置，未找到时返回子view数量
     */
    public static int getCenterXChildPosition(RecyclerView recyclerView) {
        // The fallback is the child count, not an adapter position, so callers must tell it apart
        // from a real position; a found child pending removal can yield RecyclerView.NO_POSITION
        // (-1).
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (isChildAtCenterX(recyclerView, childAt)) {
                    return recyclerView.getChildAdapterPosition(childAt);
                }
            }
        }
        return childCount;
    }

    /**
     * 获取RecyclerView垂直中心位置的view
     */
    public static View getCenterYChild(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        View targetView = null;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = recyclerView.getChildAt(i);
                if (isChildAtCenterY(recyclerView, childView)) {
                    targetView = childView;
                    return targetView;
                }
            }
        }
        return targetView;
    }

    /**
     * 获取RecyclerView垂直中心位置的view的位置，未找到时返回子view数量
     */
    public static int getCenterYChildPosition(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = recyclerView.getChildAt(i);
                if (isChildAtCenterY(recyclerView, childView)) {
                    return recyclerView.getChildAdapterPosition(childView);
                }
            }
        }
        return childCount;
    }

    /**
     * RecyclerView子view是否位于水平中心线上
     *
     * @param recyclerView recyclerView
     * @param childView    RecyclerView的子view，非ViewHolder.itemView
     * @return 是返回 true
     */
    public static boolean isChildAtCenterX(RecyclerView recyclerView, View childView) {
        int childCount = recyclerView.getChildCount();
        int[] recyclerViewLoc = new int[2];
        int[] itemViewLoc = new int[2];
        recyclerView.getLocationOnScreen(recyclerViewLoc);
        //recyclerView的中心线位置
        int centerX = recyclerViewLoc[0] + recyclerView.getWidth() / 2;
        // With no attached children the test returns false without measuring the child.
        if (childCount > 0) {
            //itemView的左边界在屏幕上的位置
            childView.getLocationOnScreen(itemViewLoc);
            if (itemViewLoc[0] <= centerX && itemViewLoc[0] + childView.getWidth() >= centerX) {
                return true;
            }
        }
        return false;
    }

    /**
     * RecyclerView子view是否位于垂直中心线上
     *
     * @param recyclerView recyclerView
     * @param childView    RecyclerView的子view，非ViewHolder.itemView
     * @return 是返回 true
     */
    public static boolean isChildAtCenterY(RecyclerView recyclerView, View childView) {
        int childCount = recyclerView.getChildCount();
        int[] recyclerViewLoc = new int[2];
        int[] itemViewLoc = new int[2];
        recyclerView.getLocationOnScreen(recyclerViewLoc);
        //recyclerView的中心线位置
        int centerY = recyclerViewLoc[1] + recyclerView.getHeight() / 2;
        if (childCount > 0) {
            //itemView的上边界在屏幕上的位置
            childView.getLocationOnScreen(itemViewLoc);
            if (itemViewLoc[1] <= centerY && itemViewLoc[1] + childView.getHeight() >= centerY) {
                return true;
            }
        }
        return false;
    }
}
