/*
 * Binds the resubmit screen's views to fields on the activity through the butterknife Finder and
 * sends clicks on eight views to the activity's single onClick handler. bind returns a binding
 * object, and that object's constructor does every lookup at once. It also keeps its own reference
 * to each clickable view. unbind clears the target's view fields, detaches those listeners and
 * drops the target. A binding can be unbound only once, because a second call throws.
 */
package com.melvenia.guokuai.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.FlowLayout;

public class ResubmitResourceActivity$$ViewBinder<T extends ResubmitResourceActivity> implements ViewBinder<T> {

    /**
     * Lookups happen inside the binding constructor, so a required id that is absent from the
     * layout fails here, at bind time, and not at first use.
     */
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new ResubmitResourceBinding<>(target, finder, source);
    }

    /**
     * Holds the target and every view that was given a click listener. unbind can then remove the
     * listeners after the target's fields are already null. The back, reduce and plus views have
     * no field on the activity, so these references are the only handles to them.
     */
    public static class ResubmitResourceBinding<T extends ResubmitResourceActivity> implements Unbinder {
        public T target;

        public View viewTvBrand;

        public View viewTvModel;

        public View viewTvCapacity;

        public View viewIvAdd;

        public View viewBtnRelease;

        public View viewIvBack;

        public View viewIvReduce;

        public View viewIvPlus;

        /**
         * The description strings name the field and the method being bound; the Finder uses them
         * when it reports a view it cannot find.
         */
        public ResubmitResourceBinding(final T target, Finder finder, Object source) {
            this.target = target;

            // Scratch variable reused for each clickable view. Each view is fetched once, cast
            // into the typed target field, remembered in a binding field, and given a listener
            // that forwards to target.onClick.
            View view;
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand' and method 'onClick'");
            target.tvBrand = finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
            viewTvBrand = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel' and method 'onClick'");
            target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
            viewTvModel = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_capacity, "field 'tvCapacity' and method 'onClick'");
            target.tvCapacity = finder.castView(view, R.id.tv_capacity, "field 'tvCapacity'");
            viewTvCapacity = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Views that only need a field and no click handling are found and cast in one call.
            target.edtCount = finder.findRequiredViewAsType(source, R.id.edt_count, "field 'edtCount'", EditText.class);
            target.edtAmount = finder.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
            target.edtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
            view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
            target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
            viewIvAdd = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.flImg = finder.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FlowLayout.class);
            target.svContent = finder.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
            view = finder.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onClick'");
            target.btnRelease = finder.castView(view, R.id.btn_release, "field 'btnRelease'");
            viewBtnRelease = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tvProductImg = finder.findRequiredViewAsType(source, R.id.tv_product_img, "field 'tvProductImg'", TextView.class);
            target.tvRemind = finder.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
            target.tvReleaseTips = finder.findRequiredViewAsType(source, R.id.tv_release_tips, "field 'tvReleaseTips'", TextView.class);
            // These three views only get a click listener and are never stored on the activity.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
            viewIvBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_reduce, "method 'onClick'");
            viewIvReduce = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_plus, "method 'onClick'");
            viewIvPlus = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * Reads the target first because the target is cleared at the end; a null target means
         * this binding was already released.
         */
        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            // Nulls every bound field so the activity stops referencing views after unbinding.
            target.tvTitle = null;
            target.tvBrand = null;
            target.tvModel = null;
            target.tvCapacity = null;
            target.edtCount = null;
            target.edtAmount = null;
            target.edtContent = null;
            target.ivAdd = null;
            target.flImg = null;
            target.svContent = null;
            target.btnRelease = null;
            target.tvProductImg = null;
            target.tvRemind = null;
            target.tvReleaseTips = null;

            // Listeners are removed through the binding's own references, because the target
            // fields were nulled above and three of the views never had one.
            viewTvBrand.setOnClickListener(null);
            viewTvBrand = null;
            viewTvModel.setOnClickListener(null);
            viewTvModel = null;
            viewTvCapacity.setOnClickListener(null);
            viewTvCapacity = null;
            viewIvAdd.setOnClickListener(null);
            viewIvAdd = null;
            viewBtnRelease.setOnClickListener(null);
            viewBtnRelease = null;
            viewIvBack.setOnClickListener(null);
            viewIvBack = null;
            viewIvReduce.setOnClickListener(null);
            viewIvReduce = null;
            viewIvPlus.setOnClickListener(null);
            viewIvPlus = null;

            // Clearing the target marks the binding as spent, so any later unbind call throws.
            this.target = null;
        }
    }
}
