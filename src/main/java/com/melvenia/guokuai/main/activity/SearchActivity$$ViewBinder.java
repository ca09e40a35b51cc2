/*
 * Binds SearchActivity's view fields and click handling to its layout through ButterKnife. bind
 * hands the work to ActivityBinding, whose constructor looks up six views into the activity's
 * public fields. It also attaches debouncing click listeners to four more views, and each listener
 * forwards to target.onViewClicked. The binding keeps the target and the four clickable views so
 * that unbind can later null the activity fields, detach the listeners and then drop its own
 * references; unbind may run only once per binding.
 */
package com.melvenia.guokuai.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.ClearableEditTextWithIcon;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups happen eagerly in the ActivityBinding constructor, so the returned Unbinder
        // is the only handle for undoing them.
        return new ActivityBinding<>(target, finder, source);
    }

    public static class ActivityBinding<T extends SearchActivity> implements Unbinder {
        public T target;
        /**
         * These four views are kept only so unbind can clear their listeners; the activity has no
         * fields for them.
         */
        public View backView;
        public View searchView;
        public View resourceTabView;
        public View buyingTabView;

        public ActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;
            // The string argument names the field or method the view is for, and the Finder uses
            // it in its error text when a required lookup fails.
            target.cedtKey = finder.findRequiredViewAsType(source, R.id.cedt_key, "field 'cedtKey'", ClearableEditTextWithIcon.class);
            target.tvResource = finder.findRequiredViewAsType(source, R.id.tv_resource, "field 'tvResource'", TextView.class);
            target.vwResource = finder.findRequiredView(source, R.id.vw_resource, "field 'vwResource'");
            target.tvBuying = finder.findRequiredViewAsType(source, R.id.tv_buying, "field 'tvBuying'", TextView.class);
            target.vwBuying = finder.findRequiredView(source, R.id.vw_buying, "field 'vwBuying'");
            target.vpSearch = finder.findRequiredViewAsType(source, R.id.vp_search, "field 'vpSearch'", ViewPager.class);
            View view;
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            backView = view;
            // Each listener forwards the clicked view to onViewClicked, which tells the four views
            // apart by id; the debouncing base class drops repeat clicks that arrive in quick
            // succession.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
            searchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_resource, "method 'onViewClicked'");
            resourceTabView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_buying, "method 'onViewClicked'");
            buyingTabView = view;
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
            // A null target means unbind already ran, so a second call fails instead of touching
            // fields that are already cleared.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.cedtKey = null;
            target.tvResource = null;
            target.vwResource = null;
            target.tvBuying = null;
            target.vwBuying = null;
            target.vpSearch = null;

            // Removing the listeners stops these views from referencing the anonymous listener
            // classes, which hold the target.
            backView.setOnClickListener(null);
            this.backView = null;
            searchView.setOnClickListener(null);
            this.searchView = null;
            resourceTabView.setOnClickListener(null);
            this.resourceTabView = null;
            buyingTabView.setOnClickListener(null);
            this.buyingTabView = null;

            // The target is cleared last, since the earlier steps read it through the local copy.
            this.target = null;
        }
    }
}
