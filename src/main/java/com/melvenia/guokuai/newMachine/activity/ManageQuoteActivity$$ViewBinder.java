/*
 * Binds the activity's views and click handlers. bind returns an ActivityUnbinder whose
 * constructor finds each required view in source through the Finder and stores the typed views in
 * the target's fields. It also attaches debounced click listeners to the empty area, back and
 * search views, and all three forward to target.onViewClicked. The unbinder keeps its own
 * references to those three views so unbind can detach their listeners, clear the target's fields
 * and drop target. A second unbind call finds target null and throws.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.ClearableEditTextWithIcon;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class ManageQuoteActivity$$ViewBinder<T extends ManageQuoteActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }

    public static class ActivityUnbinder<T extends ManageQuoteActivity> implements Unbinder {
        public T target;
        public View llEmptyView;
        public View backView;
        public View searchView;

        public ActivityUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.cdtKey = finder.findRequiredViewAsType(source, R.id.cdt_key, "field 'cdtKey'", ClearableEditTextWithIcon.class);
            target.srvMachine = finder.findRequiredViewAsType(source, R.id.srv_machine, "field 'srvMachine'", SuperRecyclerView.class);
            target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
            target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
            // The empty layout is both a field and a click target, so it is looked up once as a
            // plain View. That one view is cast for the field and reused for the listener and for
            // unbind.
            View view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
            target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
            llEmptyView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });

            // Back and search are only click targets. No target field is set for them; the
            // reference is kept here only so unbind can remove the listener.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });

            view = finder.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
            searchView = view;
            searchView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }


        @Override
        public void unbind() {
            T t = this.target;
            // A null target means this unbinder has already been used, so the bindings cannot be
            // cleared twice.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                t.cdtKey = null;
                t.srvMachine = null;
                t.tipPic = null;
                t.tvTip = null;
                t.llEmpty = null;
                llEmptyView.setOnClickListener(null);
                llEmptyView = null;
                this.backView.setOnClickListener(null);
                this.backView = null;
                this.searchView.setOnClickListener(null);
                this.searchView = null;
                this.target = null;
            }
        }
    }
}
