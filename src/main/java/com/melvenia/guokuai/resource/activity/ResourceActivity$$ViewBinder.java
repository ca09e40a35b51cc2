/*
 * Connects a ResourceActivity to the views of its inflated layout and sends clicks on nine of them
 * to the activity's onViewClicked. bind hands the work to ActivityBinder, whose constructor looks
 * up every view through the Finder at once. It writes typed views into the activity's fields and
 * attaches a debounced click listener where a click is wanted. The binder keeps its own references
 * to the clickable views so unbind can detach their listeners after nulling the activity's fields;
 * unbind works once per binding and throws if called again.
 */
package com.melvenia.guokuai.resource.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.ClearableEditTextWithIcon;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

/**
 * Parameterized over subclasses of ResourceActivity so one binder serves any of them; the direct
 * field writes below need those activity fields to be visible from this package.
 */
public class ResourceActivity$$ViewBinder<T extends ResourceActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // source is what the Finder searches for each id; the returned Unbinder is the only handle
        // for releasing these bindings later.
        return new ActivityBinder<>(target, finder, source);
    }

    /**
     * Holds one binding: the target activity plus each view that received a click listener, so
     * unbind can still reach those views after the activity's own fields are cleared.
     */
    public static class ActivityBinder<T extends ResourceActivity> implements Unbinder {
        public T target;

        /**
         * ll_search_view is both an activity field and a click target; this second reference lets
         * unbind remove its listener.
         */
        public View viewSearchPanel;

        public View viewEmpty;

        /**
         * From iv_back onward the views have no activity field, only a click handler, so these
         * references are the sole way to detach them later.
         */
        public View viewBack;

        public View viewSearch;

        public View viewBrand;

        public View viewCapacity;

        public View viewArea;

        public View viewReset;

        public View viewSearchButton;

        /**
         * Every lookup is required: the quoted description is what the Finder reports when an id
         * is missing from source, and a failure part way through leaves the earlier fields already
         * assigned.
         */
        public ActivityBinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.tvBrand = finder.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
            target.tvCapacity = finder.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
            target.tvArea = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
            target.srvMsg = finder.findRequiredViewAsType(source, R.id.srv_msg, "field 'srvMsg'", SuperRecyclerView.class);
            target.llBrand = finder.findRequiredViewAsType(source, R.id.ll_brand, "field 'llBrand'", LinearLayout.class);
            target.rvBrand = finder.findRequiredViewAsType(source, R.id.rv_brand, "field 'rvBrand'", SuperRecyclerView.class);
            target.rvModel = finder.findRequiredViewAsType(source, R.id.rv_model, "field 'rvModel'", SuperRecyclerView.class);
            target.rvCapacity = finder.findRequiredViewAsType(source, R.id.rv_capacity, "field 'rvCapacity'", SuperRecyclerView.class);
            target.rvProvince = finder.findRequiredViewAsType(source, R.id.rv_province, "field 'rvProvince'", SuperRecyclerView.class);
            target.rvCity = finder.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", SuperRecyclerView.class);
            target.llArea = finder.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
            // Fetched as a plain View first because the same object is needed both for the cast
            // into llSearchView and for the listener below.
            view = finder.findRequiredView(source, R.id.ll_search_view, "field 'llSearchView' and method 'onViewClicked'");
            target.llSearchView = finder.castView(view, R.id.ll_search_view, "field 'llSearchView'");
            viewSearchPanel = view;
            // DebouncingOnClickListener drops clicks that arrive again before its reset runs, so a
            // double tap reaches onViewClicked once; every listener here forwards to that same
            // method, which tells the source apart by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            target.cdtKey = finder.findRequiredViewAsType(source, R.id.cdt_key, "field 'cdtKey'", ClearableEditTextWithIcon.class);
            target.viewBg = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
            target.vpPager = finder.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", RecyclerViewPager.class);
            target.tvImgCount = finder.findRequiredViewAsType(source, R.id.tv_img_count, "field 'tvImgCount'", TextView.class);
            target.flyLayout = finder.findRequiredViewAsType(source, R.id.fly_layout, "field 'flyLayout'", FrameLayout.class);
            target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
            target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
            target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
            viewEmpty = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            target.tvRemind = finder.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
            // Click-only binding: the view is not stored on the activity, and the description
            // names just the method.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            viewBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
            viewSearch = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_brand, "method 'onViewClicked'");
            viewBrand = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_capacity, "method 'onViewClicked'");
            viewCapacity = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_area, "method 'onViewClicked'");
            viewArea = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_reset, "method 'onViewClicked'");
            viewReset = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
            viewSearchButton = view;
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
            // A second call finds target null and throws, so each binding must be released exactly
            // once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvTitle = null;
            target.tvBrand = null;
            target.tvCapacity = null;
            target.tvArea = null;
            target.srvMsg = null;
            target.llBrand = null;
            target.rvBrand = null;
            target.rvModel = null;
            target.rvCapacity = null;
            target.rvProvince = null;
            target.rvCity = null;
            target.llArea = null;
            target.llSearchView = null;
            target.cdtKey = null;
            target.viewBg = null;
            target.vpPager = null;
            target.tvImgCount = null;
            target.flyLayout = null;
            target.tipPic = null;
            target.tvTip = null;
            target.llEmpty = null;
            target.tvRemind = null;

            // Each anonymous listener captures target, so removing them keeps the views from
            // holding on to the activity after unbind.
            viewSearchPanel.setOnClickListener(null);
            viewSearchPanel = null;
            viewEmpty.setOnClickListener(null);
            viewEmpty = null;
            viewBack.setOnClickListener(null);
            viewBack = null;
            viewSearch.setOnClickListener(null);
            viewSearch = null;
            viewBrand.setOnClickListener(null);
            viewBrand = null;
            viewCapacity.setOnClickListener(null);
            viewCapacity = null;
            viewArea.setOnClickListener(null);
            viewArea = null;
            viewReset.setOnClickListener(null);
            viewReset = null;
            viewSearchButton.setOnClickListener(null);
            viewSearchButton = null;

            // Clearing target last marks the binding as released for the guard above.
            this.target = null;
        }
    }
}
