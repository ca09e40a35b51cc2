/*
 * Connects the views in BuyingFragment's layout to its fields and its click handler through Butter
 * Knife. bind builds a FragmentUnbinder, and its constructor does all the work. It finds each view
 * by id in the source, casts it and stores it in the fragment's public fields. It also attaches
 * debounced listeners that all forward to the fragment's single onClick. The unbinder keeps its
 * own reference to every clicked view so unbind can detach the listeners and null the fragment's
 * fields; a second unbind throws.
 */
package com.melvenia.guokuai.release.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

/**
 * The generic bound lets this binder also fill the inherited fields of subclasses of
 * BuyingFragment.
 */
public class BuyingFragment$$ViewBinder<T extends BuyingFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All binding happens in the constructor, so the returned unbinder is fully wired before
        // the fragment touches its views. The fragment keeps it and calls unbind from
        // onDestroyView.
        return new FragmentUnbinder<T>(target,finder,source);
    }

    public static class FragmentUnbinder<T extends BuyingFragment> implements Unbinder{

        /**
         * Set to null by unbind; a null target marks the bindings as already cleared.
         */
        public T target;
        /**
         * Views that carry a listener are kept here, apart from the fragment's fields, so unbind
         * can remove listeners even from the reduce, plus and release icons, which have no field.
         */
        public View tvBrandView;
        public View tvModelView;
        public View tvCapacityView;
        public View btnReleaseView;
        public View reduceView;
        public View plusView;
        public View releaseView;

        public FragmentUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // One local is reused for every lookup, and each block assigns it before use, so no
            // view carries over from one block to the next.
            View view = null;
            // Required field 'tvBrand' cannot be null
            {
                // The description string only appears in the error raised when the id is missing.
                // A layout without this view therefore fails at bind time, not later through a
                // null field.
                view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand' and method 'onClick'");
                target.tvBrand = finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
                tvBrandView = view;
                // DebouncingOnClickListener drops a click that follows another too closely, so a
                // quick double tap reaches onClick once. Every listener passes the tapped view,
                // and onClick switches on its id.
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
            }
            // Required field 'tvModel' cannot be null
            {
                view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel' and method 'onClick'");
                target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
                tvModelView = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
            }
            // Required field 'tvCapacity' cannot be null
            {
                view = finder.findRequiredView(source, R.id.tv_capacity, "field 'tvCapacity' and method 'onClick'");
                target.tvCapacity = finder.castView(view, R.id.tv_capacity, "field 'tvCapacity'");
                tvCapacityView = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
            }
            // Required field 'edtCount' cannot be null
            target.edtCount = finder.findRequiredViewAsType(source, R.id.edt_count, "field 'edtCount'", EditText.class);
            // Required field 'edtAmount' cannot be null
            target.edtAmount = finder.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
            // Required field 'edtContent' cannot be null
            target.edtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
            // Required field 'btnRelease' cannot be null
            {
                view = finder.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onClick'");
                target.btnRelease = finder.castView(view, R.id.btn_release, "field 'btnRelease'");
                btnReleaseView = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
            }
            // Required field 'frLoading' cannot be null
            target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
            // Required field 'rlRoot' cannot be null
            target.rlRoot = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
            // Required field 'tvRemind' cannot be null
            target.tvRemind = finder.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
            // Required field 'tvReleaseTips' cannot be null
            target.tvReleaseTips = finder.findRequiredViewAsType(source, R.id.tv_release_tips, "field 'tvReleaseTips'",
                    TextView.class);
            // These three icons have a click handler but no field, so the view is kept only in the
            // unbinder.
            view = finder.findRequiredView(source, R.id.iv_reduce, "method 'onClick'");
            reduceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_plus, "method 'onClick'");
            plusView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_release, "method 'onClick'");
            releaseView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        /**
         * Clears in two stages: first the fragment's fields, then each view's listener. After
         * this, no view keeps a reference to the fragment through its listener.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // Rejects a second unbind. Reading the target into a local keeps the check and the
            // clearing on the same object.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvBrand = null;
            target.tvModel = null;
            target.tvCapacity = null;
            target.edtCount = null;
            target.edtAmount = null;
            target.edtContent = null;
            target.btnRelease = null;
            target.frLoading = null;
            target.rlRoot = null;
            target.tvRemind = null;
            target.tvReleaseTips = null;

            tvBrandView.setOnClickListener(null);
            tvBrandView = null;
            tvModelView.setOnClickListener(null);
            tvModelView = null;
            tvCapacityView.setOnClickListener(null);
            tvCapacityView = null;
            btnReleaseView.setOnClickListener(null);
            btnReleaseView = null;
            reduceView.setOnClickListener(null);
            reduceView = null;
            plusView.setOnClickListener(null);
            plusView = null;
            releaseView.setOnClickListener(null);
            releaseView = null;

            // Cleared last, so an exception in the steps above leaves the unbinder still marked as
            // bound.
            this.target = null;
        }
    }
}
