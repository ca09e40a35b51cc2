/*
 * Binds a withdraw-result activity's views. bind returns a holder that looks up the title and
 * amount text views into the activity's fields, and it hooks both the back icon and the OK button
 * to the activity's single onViewClicked handler. The holder keeps the two clickable views so that
 * unbind can detach their listeners, then clears the activity fields and its own target reference.
 */
package com.melvenia.guokuai.invite.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class WithdrawResultActivity$$ViewBinder<T extends WithdrawResultActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new WithdrawResultBinder<>(target, finder, source);
    }

    /**
     * Provides direct access to the view bindings for a
     * {@link WithdrawResultActivity} with no reflection cost.
     */
    public static class WithdrawResultBinder<T extends WithdrawResultActivity> implements Unbinder {
        public T target;

        public View viewBack;

        public View viewOk;

        /**
         * Each required lookup fails with its description string if the id is absent from the
         * layout, so the layout must hold all four ids.
         */
        public WithdrawResultBinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.tvAmount = finder.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
            // Views bound only for clicks are kept on the holder, not on the target, so unbind can
            // still reach them to remove their listeners.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            viewBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
            viewOk = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // unbind nulls target at its end, so a repeated call stops here with a clear message
            // instead of touching views that were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvTitle = null;
            target.tvAmount = null;

            viewBack.setOnClickListener(null);
            viewBack = null;
            viewOk.setOnClickListener(null);
            viewOk = null;

            this.target = null;
        }
    }
}
