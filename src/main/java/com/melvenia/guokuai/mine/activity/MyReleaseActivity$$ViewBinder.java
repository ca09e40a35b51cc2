/*
 * Binds the views of MyReleaseActivity's layout to the activity's public fields, wires the back
 * button, and releases both again. bind returns a ReleaseUnbinder, and its constructor does all
 * the work. It looks up each required view by id in the source, stores it in the matching field,
 * and attaches a debouncing click listener to the back view that calls onViewClicked. unbind
 * clears the same fields, removes the listener and drops its target, so a second call throws.
 */
package com.melvenia.guokuai.mine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.melvenia.guokuai.view.SlidingImgTabLayout;

public class MyReleaseActivity$$ViewBinder<T extends MyReleaseActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Every lookup happens in the unbinder's constructor, so the target's fields are set as
        // soon as bind returns.
        return new MyReleaseActivity$$ViewBinder.ReleaseUnbinder<>(target, finder, source);
    }

    public static class ReleaseUnbinder<T extends MyReleaseActivity> implements Unbinder {
        public T target;
        /**
         * Only the unbinder holds the back view, because the activity has no field for it; unbind
         * needs this reference to remove the listener.
         */
        public View viewBack;

        public ReleaseUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // Each required lookup fails if the id is missing or the view is not of the given
            // class, and the quoted text names the field in that error.
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.stbRelease = finder.findRequiredViewAsType(source, R.id.stb_release, "field 'stbRelease'", SlidingImgTabLayout.class);
            target.vpRelease = finder.findRequiredViewAsType(source, R.id.vp_release, "field 'vpRelease'", ViewPager.class);
            // viewBg is stored as a plain View, so no type is checked.
            target.viewBg = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
            target.vpPager = finder.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", RecyclerViewPager.class);
            target.tvImgCount = finder.findRequiredViewAsType(source, R.id.tv_img_count, "field 'tvImgCount'", TextView.class);
            target.flyLayout = finder.findRequiredViewAsType(source, R.id.fly_layout, "field 'flyLayout'", FrameLayout.class);

            viewBack = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            // The debouncing listener drops a click that follows another one immediately, so a
            // double tap on back runs onViewClicked only once.
            viewBack.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked();
                }
            });
        }

        @Override
        public void unbind() {
            // The local copy lets one null check guard the whole teardown; target is null only
            // after an earlier unbind.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.tvTitle = null;
                target.stbRelease = null;
                target.vpRelease = null;
                target.viewBg = null;
                target.vpPager = null;
                target.tvImgCount = null;
                target.flyLayout = null;

                // Removing the listener drops its reference to the activity before the view
                // reference is cleared.
                viewBack.setOnClickListener(null);
                viewBack = null;

                this.target = null;
            }
        }
    }
}
