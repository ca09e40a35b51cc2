/*
 * Binds the merchant entrance's title into the target's field and attaches debouncing click
 * listeners to seven views: back, contact service, add machine, finish info, upload image, manage
 * images and manage quotes. Each listener forwards to the target's single onViewClicked, which
 * tells the views apart by id. The unbinder keeps every clickable view so unbind can detach their
 * listeners. After that it nulls its own references and the target, and a second unbind call
 * throws.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class MachineMerchantActivity$$ViewBinder<T extends MachineMerchantActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // All binding happens inside the unbinder's constructor, so the title field and listeners
        // are set by the time bind returns.
        return new MerchantActivityUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target plus each view that got a listener; apart from tvTitle, these views exist
     * only here and not on the target.
     */
    public static class MerchantActivityUnbinder<T extends MachineMerchantActivity> implements Unbinder {
        public T target;

        /**
         * These view fields are kept only so unbind can remove the listeners later.
         */
        public View backView;

        public View contactCsView;

        public View addMachineView;

        public View finishInfoView;

        public View uploadImgView;

        public View manageImgView;

        public View manageQuoteView;

        public MerchantActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            // The one local view variable is reused for each lookup, and each result is copied
            // into its own field before the next lookup replaces it.
            View view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            backView = view;
            // The debouncing listener means a quick double tap should not trigger onViewClicked
            // twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_contact_cs, "method 'onViewClicked'");
            contactCsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_add_machine, "method 'onViewClicked'");
            addMachineView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_finish_info, "method 'onViewClicked'");
            finishInfoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_upload_img, "method 'onViewClicked'");
            uploadImgView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_manage_img, "method 'onViewClicked'");
            manageImgView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_manage_quote, "method 'onViewClicked'");
            manageQuoteView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
        }

        /**
         * Must be called at most once per bind, because the target is cleared at the end.
         */
        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            // tvTitle is the only target field this binder fills, so it is the only one reset.
            target.tvTitle = null;

            // Removing the listeners before dropping the references stops the views from still
            // calling into the target after unbind.
            backView.setOnClickListener(null);
            backView = null;
            contactCsView.setOnClickListener(null);
            contactCsView = null;
            addMachineView.setOnClickListener(null);
            addMachineView = null;
            finishInfoView.setOnClickListener(null);
            finishInfoView = null;
            uploadImgView.setOnClickListener(null);
            uploadImgView = null;
            manageImgView.setOnClickListener(null);
            manageImgView = null;
            manageQuoteView.setOnClickListener(null);
            manageQuoteView = null;

            this.target = null;
        }
    }
}
