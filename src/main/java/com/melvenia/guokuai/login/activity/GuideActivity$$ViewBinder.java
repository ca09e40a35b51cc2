/*
 * Binds the guide activity's views. The start button is looked up once and stored both in the
 * activity's btnStart field and in viewStart, and its clicks are forwarded to the activity's
 * no-argument onClick. The pager is looked up as a ViewPager. unbind detaches the click listener,
 * clears both activity fields and the target, and a second call throws IllegalStateException.
 */
package com.melvenia.guokuai.login.activity;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new GuideBinder<>(target, finder, source);
    }

    /**
     * Provides direct access to the view bindings for a
     * {@link GuideActivity} with no reflection cost.
     */
    public static class GuideBinder<T extends GuideActivity> implements Unbinder {
        public T target;

        public View viewStart;

        public GuideBinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // One lookup serves both the field and the click binding; castView converts that same
            // view to the field's Button type.
            view = finder.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onClick'");
            target.btnStart = finder.castView(view, R.id.btn_start, "field 'btnStart'");
            viewStart = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    // The clicked view is not passed on, because the activity's onClick takes no
                    // arguments.
                    target.onClick();
                }
            });
            target.vpGuide = finder.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.btnStart = null;
            target.vpGuide = null;

            viewStart.setOnClickListener(null);
            viewStart = null;

            this.target = null;
        }
    }
}
