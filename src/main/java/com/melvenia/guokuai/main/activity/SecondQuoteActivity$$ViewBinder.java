/*
 * Connects a SecondQuoteActivity to its inflated layout. bind creates a ViewBinderImpl whose
 * constructor looks up twenty-four views by resource id in source and stores them in the
 * activity's fields. It also attaches click listeners to six more views, and every one of those
 * listeners forwards to the activity's single onViewClicked, which tells the views apart by id.
 * The binder object keeps the target and the six clickable views so that unbind can later detach
 * the listeners and null every field it set. unbind is meant to run once; after it, the object
 * holds no references.
 */
package com.melvenia.guokuai.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SecondQuoteActivity$$ViewBinder<T extends SecondQuoteActivity> implements ViewBinder<T> {
    /**
     * All lookups happen eagerly when the binding is constructed. The returned Unbinder is the
     * only handle for undoing them, so the caller has to keep it until the views are released.
     */
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {
        return new ViewBinderImpl<>(target, finder, source);
    }

    /**
     * Holds the state needed to undo one binding: the target activity and the six views that
     * received click listeners.
     */
    public static class ViewBinderImpl<T extends SecondQuoteActivity> implements Unbinder {
        /**
         * Set to null at the end of unbind. A null value here is how a second unbind call is
         * detected.
         */
        public T target;

        /**
         * Kept only so unbind can remove this view's listener, because the activity has no field
         * for this view. The same holds for the five view fields below.
         */
        public View backView;

        public View orderView;

        public View contactCsView;

        public View distanceView;

        public View callView;

        public View copyView;

        public ViewBinderImpl(final T target, Finder finder, Object source) {
            this.target = target;

            // Reused for each of the six clickable views. Each view is copied into its own field
            // before the variable is overwritten, otherwise unbind could not reach it.
            View view;
            // Each required lookup searches source for the id and casts the result to the given
            // class. The quoted description is what appears in the error if the id is missing or
            // the view has another type.
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.srvSecondPhone = finder.findRequiredViewAsType(source, R.id.srv_second_phone, "field 'srvSecondPhone'", SuperRecyclerView.class);
            target.srvSecondPad = finder.findRequiredViewAsType(source, R.id.srv_second_pad, "field 'srvSecondPad'", SuperRecyclerView.class);
            target.srvEpSecondPhone = finder.findRequiredViewAsType(source, R.id.srv_ep_second_phone, "field 'srvEpSecondPhone'", SuperRecyclerView.class);
            target.srvEpSecondPad = finder.findRequiredViewAsType(source, R.id.srv_ep_second_pad, "field 'srvEpSecondPad'", SuperRecyclerView.class);
            target.srvOther = finder.findRequiredViewAsType(source, R.id.srv_other, "field 'srvOther'", SuperRecyclerView.class);
            target.srvAllCategory = finder.findRequiredViewAsType(source, R.id.srv_all_category, "field 'srvAllCategory'", SuperRecyclerView.class);
            target.srvSecondPc = finder.findRequiredViewAsType(source, R.id.srv_second_pc, "field 'srvSecondPc'", SuperRecyclerView.class);
            target.srvNewMachineQuote = finder.findRequiredViewAsType(source, R.id.srv_new_machine_quote, "field 'srvNewMachineQuote'", SuperRecyclerView.class);
            target.srvNewMachineWholesale = finder.findRequiredViewAsType(source, R.id.srv_new_machine_wholesale, "field 'srvNewMachineWholesale'", SuperRecyclerView.class);
            target.srvDifficultModel = finder.findRequiredViewAsType(source, R.id.srv_difficult_model, "field 'srvDifficultModel'", SuperRecyclerView.class);
            // Fetched without a type argument, so any View class found under this id is accepted.
            target.viewBg = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
            target.vpPager = finder.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", RecyclerViewPager.class);
            target.tvImgCount = finder.findRequiredViewAsType(source, R.id.tv_img_count, "field 'tvImgCount'", TextView.class);
            target.flyLayout = finder.findRequiredViewAsType(source, R.id.fly_layout, "field 'flyLayout'", FrameLayout.class);
            target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
            target.tvStore = finder.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
            target.tvDistance = finder.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
            target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
            target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
            target.tvCall = finder.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
            target.tvAddr = finder.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
            target.tvCopy = finder.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
            target.llStore = finder.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", LinearLayout.class);
            // The description names the method rather than a field, because this view is looked up
            // only to receive a click handler.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            backView = view;
            // The debouncing listener passes the clicked view to doClick, which calls
            // onViewClicked so that the view's id can pick the action. Repeated clicks arriving in
            // quick succession are dropped before they reach this point.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_order, "method 'onViewClicked'");
            orderView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_contact_cs, "method 'onViewClicked'");
            contactCsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_distance, "method 'onViewClicked'");
            distanceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_call, "method 'onViewClicked'");
            callView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_copy, "method 'onViewClicked'");
            copyView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        /**
         * Reverses the constructor in three steps: it clears each field written into the activity,
         * removes and forgets each click listener, then drops the target.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and fails here, instead of calling
            // setOnClickListener on the view fields that were nulled by the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.tvTitle = null;
            target.srvSecondPhone = null;
            target.srvSecondPad = null;
            target.srvEpSecondPhone = null;
            target.srvEpSecondPad = null;
            target.srvOther = null;
            target.srvAllCategory = null;
            target.srvSecondPc = null;
            target.srvNewMachineQuote = null;
            target.srvNewMachineWholesale = null;
            target.srvDifficultModel = null;
            target.viewBg = null;
            target.vpPager = null;
            target.tvImgCount = null;
            target.flyLayout = null;
            target.llBottom = null;
            target.tvStore = null;
            target.tvDistance = null;
            target.tvName = null;
            target.tvMobile = null;
            target.tvCall = null;
            target.tvAddr = null;
            target.tvCopy = null;
            target.llStore = null;

            // Listeners are removed as well as the references dropped. The views may outlive this
            // object, and each listener holds the target activity.
            backView.setOnClickListener(null);
            backView = null;
            orderView.setOnClickListener(null);
            orderView = null;
            contactCsView.setOnClickListener(null);
            contactCsView = null;
            distanceView.setOnClickListener(null);
            distanceView = null;
            callView.setOnClickListener(null);
            callView = null;
            copyView.setOnClickListener(null);
            copyView = null;

            // Cleared last, after every field and listener, so a partial unbind cannot leave the
            // already-cleared check passing.
            this.target = null;
        }
    }
}
