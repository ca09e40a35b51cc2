/*
 * Wires ApplyCertActivity's views. BindingHolder finds tvTitle, edtMobile and tvRegion by id when
 * it is constructed. It gives three views a debouncing listener that forwards clicks to
 * target.onClick. unbind clears those fields and listeners, and it may run only once.
 */
package com.melvenia.guokuai.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

/**
 * ButterKnife binder: fills the three view fields and sends clicks on iv_back, tv_region and
 * btn_apply to the activity's onClick.
 */
public class ApplyCertActivity$$ViewBinder<T extends ApplyCertActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BindingHolder<>(target, finder, source);
    }

    public static class BindingHolder<T extends ApplyCertActivity> implements Unbinder {

        public T target;
        public View[] clickViews;

        public BindingHolder(final T target, Finder finder, Object source) {
            this.target = target;
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.edtMobile = finder.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
            // tv_region is found once and serves both as a field and as a click view, so its
            // lookup message names both uses.
            View region = finder.findRequiredView(source, R.id.tv_region, "field 'tvRegion' and method 'onClick'");
            target.tvRegion = finder.castView(region, R.id.tv_region, "field 'tvRegion'");
            this.clickViews = new View[]{
                    finder.findRequiredView(source, R.id.iv_back, "method 'onClick'"),
                    region,
                    finder.findRequiredView(source, R.id.btn_apply, "method 'onClick'")};
            for (View view : this.clickViews) {
                // DebouncingOnClickListener ignores further clicks until the first has been
                // handled, so a double tap reaches onClick once.
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
            }
        }

        @Override
        public void unbind() {
            // A second unbind finds target already null and throws instead of touching views that
            // are no longer bound.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target.tvTitle = null;
            this.target.tvRegion = null;
            this.target.edtMobile = null;
            for (View view : this.clickViews) {
                view.setOnClickListener(null);
            }
            // Nulling the array and the target is what makes a repeated unbind fail at the check
            // above.
            this.clickViews = null;
            this.target = null;
        }
    }
}
