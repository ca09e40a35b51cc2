/*
 * Connects the views of the release screen to a ReleaseFragment. bind builds a
 * ReleaseFragmentBinding, and its constructor looks up each view by resource id inside source,
 * stores it in the fragment's fields, and sends taps on eight views to the fragment's onClick. The
 * binding keeps its own references to the clickable views so that unbind can later detach their
 * listeners and clear the fragment's fields. unbind works only once and only after a complete
 * bind.
 */
package com.melvenia.guokuai.release.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.FlowLayout;

/**
 * Holds no state of its own, so each bind call yields an independent binding that the caller must
 * unbind once.
 */
public class ReleaseFragment$$ViewBinder<T extends ReleaseFragment> implements ViewBinder<T> {
    /**
     * Holds the state of one bind: the target fragment and the clickable views. target also serves
     * as the bound flag and stays non-null until unbind runs.
     */
    public static class ReleaseFragmentBinding<T extends ReleaseFragment> implements Unbinder {
        public T target;

        /**
         * Each view given a click listener is kept here. Three of them (iv_reduce, iv_plus,
         * iv_release) have no field on the fragment, and unbind still needs them to remove their
         * listeners.
         */
        public View viewTvBrand;

        public View viewTvCapacity;

        public View viewTvModel;

        public View viewIvReduce;

        public View viewBtnRelease;

        public View viewIvAdd;

        public View viewIvPlus;

        public View viewIvRelease;

        /**
         * Each findRequiredView call throws, naming its description string, if the id is absent
         * from source. A layout missing any of these views therefore stops binding at that view
         * instead of leaving a null field. castView and findRequiredViewAsType also throw when the
         * view is not of the field's type.
         */
        public ReleaseFragmentBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
             view = finder.findRequiredView(source,R.id.tv_brand,"field 'tvBrand' and method 'onClick'");
             target.tvBrand = finder.castView(view,R.id.tv_brand, "field 'tvBrand'");
            viewTvBrand = view;
            // DebouncingOnClickListener drops a click that arrives while an earlier debounced
            // click is still pending on the main thread, so a quick double tap on these views
            // reaches onClick once. Every view forwards to the same onClick, which dispatches on
            // the view id.
            view.setOnClickListener(new DebouncingOnClickListener(){
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
             view = finder.findRequiredView(source,R.id.tv_model,"field 'tvModel' and method 'onClick'");
             target.tvModel = finder.castView(view,R.id.tv_model, "field 'tvModel'");
            viewTvModel = view;
            view.setOnClickListener(new DebouncingOnClickListener(){
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
             view = finder.findRequiredView(source,R.id.tv_capacity,"field 'tvCapacity' and method 'onClick'");
             target.tvCapacity = finder.castView(view,R.id.tv_capacity, "field 'tvCapacity'");
            viewTvCapacity = view;
            view.setOnClickListener(new DebouncingOnClickListener(){
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // These inputs and the views bound below are fields only. They get no listener, so
            // unbind needs no saved reference for them.
            target.edtCount = finder.findRequiredViewAsType(source,R.id.edt_count,"field 'edtCount'", EditText.class);
            target.edtAmount = finder.findRequiredViewAsType(source,R.id.edt_amount,"field 'edtAmount'", EditText.class);
            target.edtContent = finder.findRequiredViewAsType(source,R.id.edt_content,"field 'edtContent'", EditText.class);
             view = finder.findRequiredView(source,R.id.iv_add,"field 'ivAdd' and method 'onClick'");
             target.ivAdd = finder.castView(view,R.id.iv_add, "field 'ivAdd'");
            viewIvAdd = view;
            view.setOnClickListener(new DebouncingOnClickListener(){
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
             view = finder.findRequiredView(source,R.id.btn_release,"field 'btnRelease' and method 'onClick'");
             target.btnRelease = finder.castView(view,R.id.btn_release, "field 'btnRelease'");
            viewBtnRelease = view;
            view.setOnClickListener(new DebouncingOnClickListener(){
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.frLoading = finder.findRequiredViewAsType(source,R.id.fr_loading,"field 'frLoading'", FrameLayout.class);
            target.rlRoot = finder.findRequiredViewAsType(source,R.id.rl_root,"field 'rlRoot'", RelativeLayout.class);
            target.flImg = finder.findRequiredViewAsType(source,R.id.fl_img,"field 'flImg'", FlowLayout.class);
            target.svContent = finder.findRequiredViewAsType(source,R.id.sv_content,"field 'svContent'", ScrollView.class);
            target.tvRemind = finder.findRequiredViewAsType(source,R.id.tv_remind,"field 'tvRemind'", TextView.class);
            target.tvReleaseTips = finder.findRequiredViewAsType(source,R.id.tv_release_tips,"field 'tvReleaseTips'", TextView.class);
             // Bound only for its click: the fragment has no iv_reduce field, so viewIvReduce is
             // the only reference to this view.
             view = finder.findRequiredView(source,R.id.iv_reduce,"method 'onClick'");
            viewIvReduce = view;
            view.setOnClickListener(new DebouncingOnClickListener(){
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
             view = finder.findRequiredView(source,R.id.iv_plus,"method 'onClick'");
            viewIvPlus = view;
            view.setOnClickListener(new DebouncingOnClickListener(){
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
             view = finder.findRequiredView(source,R.id.iv_release,"method 'onClick'");
            viewIvRelease = view;
            view.setOnClickListener(new DebouncingOnClickListener(){
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        @Override
        public void unbind(){
            T target = this.target;
            // A second unbind finds target null and throws, so callers must call it exactly once.
            if(target == null)throw new IllegalStateException("Bindings already cleared.");
            target.tvBrand = null;
            target.tvModel = null;
            target.tvCapacity = null;
            target.edtCount = null;
            target.edtAmount = null;
            target.edtContent = null;
            target.ivAdd = null;
            target.btnRelease = null;
            target.frLoading = null;
            target.rlRoot = null;
            target.flImg = null;
            target.svContent = null;
            target.tvRemind = null;
            target.tvReleaseTips = null;

            // Listeners are removed before the references are dropped, so the released views no
            // longer hold listeners that capture the fragment.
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
            viewIvReduce.setOnClickListener(null);
            viewIvReduce = null;
            viewIvPlus.setOnClickListener(null);
            viewIvPlus = null;
            viewIvRelease.setOnClickListener(null);
            viewIvRelease = null;

            // Cleared last, so the null check above marks this binding as used.
            this.target = null;
        }
    }

    /**
     * All lookups happen in the constructor, so a missing view throws here before any binding is
     * returned.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ReleaseFragmentBinding<T>(target, finder, source);
    }
}
