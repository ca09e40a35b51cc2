/*
 * Connects AddMachineActivity's layout to its fields and click handler, and later undoes that
 * connection. bind returns an InnerUnbinder. Its constructor looks up each view by resource id in
 * source, stores it in the activity's matching public field, and gives every clickable view a
 * debouncing listener that forwards to target.onViewClicked. The unbinder keeps its own reference
 * to each clickable view so that unbind can detach the listeners. unbind may run only once; a
 * second call throws because the target has already been cleared.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class AddMachineActivity$$ViewBinder<T extends com.melvenia.guokuai.newMachine.activity.AddMachineActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder is the only handle for undoing these bindings. A caller that
        // discards it cannot detach the click listeners later.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound activity plus one View per click binding. These references stay non-null
     * from construction until unbind.
     */
    public static class InnerUnbinder<T extends com.melvenia.guokuai.newMachine.activity.AddMachineActivity> implements Unbinder {
        public T target;

        public View brandView;
        public View seriesView;
        public View modelView;
        public View colorView;
        public View inStockView;
        public View outOfStockView;
        public View releaseView;
        public View backView;

        /**
         * Every lookup is required. If source lacks any of these ids, the finder fails with the
         * quoted description naming the field or method. The layout must therefore contain all
         * eleven field views and iv_back.
         */
        public InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.rvKind = finder.findRequiredViewAsType(source, R.id.rv_kind, "field 'rvKind'", RecyclerView.class);
            // A view that is both a field and a click target is found once as a plain View and
            // then cast to the field's type, so one lookup serves both bindings.
            view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand' and method 'onViewClicked'");
            target.tvBrand = finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
            brandView = view;
            // Every click goes into the single onViewClicked, which branches on view id. The
            // debouncing listener suppresses repeated clicks that arrive in quick succession.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_series, "field 'tvSeries' and method 'onViewClicked'");
            target.tvSeries = finder.castView(view, R.id.tv_series, "field 'tvSeries'");
            seriesView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel' and method 'onViewClicked'");
            target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
            modelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_color, "field 'tvColor' and method 'onViewClicked'");
            target.tvColor = finder.castView(view, R.id.tv_color, "field 'tvColor'");
            colorView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.edtAmount = finder.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
            view = finder.findRequiredView(source, R.id.tv_in_stock, "field 'tvInStock' and method 'onViewClicked'");
            target.tvInStock = finder.castView(view, R.id.tv_in_stock, "field 'tvInStock'");
            inStockView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_out_of_stock, "field 'tvOutOfStock' and method 'onViewClicked'");
            target.tvOutOfStock = finder.castView(view, R.id.tv_out_of_stock, "field 'tvOutOfStock'");
            outOfStockView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.edtStatus = finder.findRequiredViewAsType(source, R.id.edt_status, "field 'edtStatus'", EditText.class);
            view = finder.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onViewClicked'");
            target.btnRelease = finder.castView(view, R.id.btn_release, "field 'btnRelease'");
            releaseView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            // iv_back has no field in the activity, so only its listener and backView are kept.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // Copying to a local lets the null check and the clearing below work on one reference.
            T target = this.target;
            // After a first unbind, target is null, so any later call fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the activity's fields leaves it holding no references to the bound views.
            target.tvTitle = null;
            target.rvKind = null;
            target.tvBrand = null;
            target.tvSeries = null;
            target.tvModel = null;
            target.tvColor = null;
            target.edtAmount = null;
            target.tvInStock = null;
            target.tvOutOfStock = null;
            target.edtStatus = null;
            target.btnRelease = null;

            // Each listener captures target. Listeners are therefore removed before the view
            // references are dropped, so the views no longer reach the activity.
            brandView.setOnClickListener(null);
            brandView = null;
            seriesView.setOnClickListener(null);
            seriesView = null;
            modelView.setOnClickListener(null);
            modelView = null;
            colorView.setOnClickListener(null);
            colorView = null;
            inStockView.setOnClickListener(null);
            inStockView = null;
            outOfStockView.setOnClickListener(null);
            outOfStockView = null;
            releaseView.setOnClickListener(null);
            releaseView = null;
            backView.setOnClickListener(null);
            backView = null;

            // Cleared last so that the guard above catches every later call.
            this.target = null;
        }
    }
}
