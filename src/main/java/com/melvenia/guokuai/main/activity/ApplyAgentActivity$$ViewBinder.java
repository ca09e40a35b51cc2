/*
 * Connects ApplyAgentActivity to its layout. The holder looks up each view in source, stores it
 * into the target's fields and routes taps on the region text, the apply image and the back icon
 * to target.onClick through debouncing listeners. unbind undoes exactly this, clearing the four
 * fields and the three listeners, and may run once per holder.
 */
package com.melvenia.guokuai.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;

public class ApplyAgentActivity$$ViewBinder<T extends ApplyAgentActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BindingHolder<>(target, finder, source);
    }

    /**
     * Holds the target plus the three clickable views, so unbind can remove their listeners as
     * well as null the target's fields.
     */
    public static class BindingHolder<T extends ApplyAgentActivity> implements Unbinder {

        public T target;

        public View regionView;
        public View applyView;
        public View backView;

        public BindingHolder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The findRequired calls throw if the id is missing from the layout, and the quoted
            // text names the field or method in the message, so a renamed layout id fails at bind
            // time.
            target.tvTitle = finder.findRequiredViewAsType(
                    source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            view = finder.findRequiredView(source, R.id.tv_region, "field 'tvRegion' and method 'onClick'");
            target.tvRegion = finder.castView(view, R.id.tv_region, "field 'tvRegion'");
            this.regionView = view;
            // DebouncingOnClickListener ignores further taps until the main thread has handled the
            // current one, so a quick double tap does not call onClick twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.edtMobile = finder.findRequiredViewAsType(
                    source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
            view = finder.findRequiredView(source, R.id.sdv_apply, "field 'sdvApply' and method 'onClick'");
            target.sdvApply = finder.castView(view, R.id.sdv_apply, "field 'sdvApply'");
            this.applyView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // The back icon has no field, only its listener.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
            this.backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            // A second unbind throws instead of failing on the already-nulled views.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

            this.target.tvTitle = null;
            this.target.tvRegion = null;
            this.target.edtMobile = null;
            this.target.sdvApply = null;

            this.regionView.setOnClickListener(null);
            this.regionView = null;
            this.applyView.setOnClickListener(null);
            this.applyView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;

            this.target = null;
        }

    }
}
