/*
 * Binds HomeFragment's layout views and click handlers for the ButterKnife ViewBinder interface.
 * bind creates a HomeFragmentBinding, whose constructor looks up each required view in source,
 * stores it in the fragment's public fields and attaches debouncing click listeners. Every one of
 * those listeners forwards to the fragment's single onViewClicked. The binding keeps its own
 * reference to each clickable view so that unbind can detach those listeners after clearing the
 * fragment's fields. The constructor must have run before unbind, and unbind may succeed only
 * once.
 */
package com.melvenia.guokuai.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.Banner.ConvenientBanner;
import com.melvenia.guokuai.view.MyRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

/**
 * 描述：HomeFragment - ButterKnife ViewBinder接口
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {

    /**
     * Returns a new binding on each call; all lookups and listener wiring happen eagerly in the
     * binding's constructor, so the views must already exist in source.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new HomeFragmentBinding<>(target, finder, source);
    }

    /**
     * Holds the bound target plus every view that received a click listener; this is the Unbinder
     * handed back from bind and released later through unbind.
     */
    public static class HomeFragmentBinding<T extends HomeFragment> implements Unbinder {

        /**
         * Cleared to null at the end of unbind; a null target is how a second unbind call is
         * detected.
         */
        public T target;
        /**
         * These View fields exist only so unbind can remove the click listeners; llSearch and
         * ivInvite are also cast into the fragment's own fields, the rest have no fragment field
         * at all.
         */
        public View llSearchView;
        public View ivInviteView;
        public View tvNewMachineView;
        public View tvSecondMachineView;
        public View tvResourceHomeView;
        public View tvBuyingHomeView;
        public View tvNearbyResourceView;
        public View tvNearbyMerchantView;
        public View tvQueryView;
        public View tvMerchantsJoinView;
        public View rlResourceView;
        public View rlBuyingView;
        public View ivContactCsView;

        /**
         * Each lookup is independent, but a required view missing from source makes the finder
         * fail with the quoted field or method description, leaving the target partly bound.
         */
        public HomeFragmentBinding(final T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType both finds and casts to the given class, so a layout type
            // mismatch surfaces here rather than at first use.
            target.vpResource = finder.findRequiredViewAsType(source, R.id.vp_resource, "field 'vpResource'", ViewPager.class);
            target.clRoot = finder.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", androidx.coordinatorlayout.widget.CoordinatorLayout.class);
            // Fields typed as plain View need no cast, so findRequiredView is enough.
            target.vwTop = finder.findRequiredView(source, R.id.vw_top, "field 'vwTop'");
            target.cbBanner = finder.findRequiredViewAsType(source, R.id.cb_banner, "field 'cbBanner'", ConvenientBanner.class);
            target.rlBanner = finder.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
            target.tvResource = finder.findRequiredViewAsType(source, R.id.tv_resource, "field 'tvResource'", TextView.class);
            target.vwResource = finder.findRequiredView(source, R.id.vw_resource, "field 'vwResource'");
            target.tvBuying = finder.findRequiredViewAsType(source, R.id.tv_buying, "field 'tvBuying'", TextView.class);
            target.vwBuying = finder.findRequiredView(source, R.id.vw_buying, "field 'vwBuying'");
            target.llTab = finder.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
            // ll_search is both a field and a click target: the view is found once, cast into the
            // fragment field, and also kept in llSearchView for listener removal.
            View view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
            target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
            llSearchView = view;
            // DebouncingOnClickListener drops rapid repeated clicks before doClick; each handler
            // passes the clicked view so onViewClicked can switch on its id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.llTitle = finder.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
            target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
            target.abTop = finder.findRequiredViewAsType(source, R.id.ab_top, "field 'abTop'", AppBarLayout.class);
            target.sflFresh = finder.findRequiredViewAsType(source, R.id.sfl_fresh, "field 'sflFresh'", MyRefreshLayout.class);
            target.tvRemind = finder.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
            // Same pattern as ll_search: iv_invite is both a fragment field and a click target.
            view = finder.findRequiredView(source, R.id.iv_invite, "field 'ivInvite' and method 'onViewClicked'");
            target.ivInvite = finder.castView(view, R.id.iv_invite, "field 'ivInvite'");
            ivInviteView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.sdvHead = finder.findRequiredViewAsType(source, R.id.sdv_head, "field 'sdvHead'", SimpleDraweeView.class);
            target.tvSaleNotice = finder.findRequiredViewAsType(source, R.id.tv_sale_notice, "field 'tvSaleNotice'", TextView.class);
            target.llSaleNotice = finder.findRequiredViewAsType(source, R.id.ll_sale_notice, "field 'llSaleNotice'", LinearLayout.class);
            target.hsvCategory = finder.findRequiredViewAsType(source, R.id.hsv_category, "field 'hsvCategory'", HorizontalScrollView.class);
            target.llCategory = finder.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
            // From here on the views are click targets only; the fragment has no field for them,
            // so the View reference lives solely in this binding.
            view = finder.findRequiredView(source, R.id.tv_new_machine, "method 'onViewClicked'");
            tvNewMachineView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_second_machine, "method 'onViewClicked'");
            tvSecondMachineView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_resource_home, "method 'onViewClicked'");
            tvResourceHomeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_buying_home, "method 'onViewClicked'");
            tvBuyingHomeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_nearby_resource, "method 'onViewClicked'");
            tvNearbyResourceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_nearby_merchant, "method 'onViewClicked'");
            tvNearbyMerchantView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_query, "method 'onViewClicked'");
            tvQueryView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_merchants_join, "method 'onViewClicked'");
            tvMerchantsJoinView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_resource, "method 'onViewClicked'");
            rlResourceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_buying, "method 'onViewClicked'");
            rlBuyingView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_contact_cs, "method 'onViewClicked'");
            ivContactCsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        /**
         * Works in two passes: first nulls the fragment's view fields, then detaches and forgets
         * every retained click view, and finally drops the target.
         */
        @Override
        public void unbind() {
            T t = this.target;
            // A second unbind sees the null target set at the end of the first and throws instead
            // of touching already-cleared views.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vpResource = null;
            t.clRoot = null;
            t.vwTop = null;
            t.cbBanner = null;
            t.rlBanner = null;
            t.tvResource = null;
            t.vwResource = null;
            t.tvBuying = null;
            t.vwBuying = null;
            t.llTab = null;
            t.llSearch = null;
            t.llTitle = null;
            t.frLoading = null;
            t.abTop = null;
            t.sflFresh = null;
            t.tvRemind = null;
            t.ivInvite = null;
            t.sdvHead = null;
            t.tvSaleNotice = null;
            t.llSaleNotice = null;
            t.hsvCategory = null;
            t.llCategory = null;

            // Removing the listeners matters because each anonymous listener captures target, so
            // the views would otherwise keep a reference to the fragment.
            this.llSearchView.setOnClickListener(null);
            this.llSearchView = null;
            this.ivInviteView.setOnClickListener(null);
            this.ivInviteView = null;
            this.tvNewMachineView.setOnClickListener(null);
            this.tvNewMachineView = null;
            this.tvSecondMachineView.setOnClickListener(null);
            this.tvSecondMachineView = null;
            this.tvResourceHomeView.setOnClickListener(null);
            this.tvResourceHomeView = null;
            this.tvBuyingHomeView.setOnClickListener(null);
            this.tvBuyingHomeView = null;
            this.tvNearbyResourceView.setOnClickListener(null);
            this.tvNearbyResourceView = null;
            this.tvNearbyMerchantView.setOnClickListener(null);
            this.tvNearbyMerchantView = null;
            this.tvQueryView.setOnClickListener(null);
            this.tvQueryView = null;
            this.tvMerchantsJoinView.setOnClickListener(null);
            this.tvMerchantsJoinView = null;
            this.rlResourceView.setOnClickListener(null);
            this.rlResourceView = null;
            this.rlBuyingView.setOnClickListener(null);
            this.rlBuyingView = null;
            this.ivContactCsView.setOnClickListener(null);
            this.ivContactCsView = null;

            // Cleared last so the guard above only trips after a complete unbind.
            this.target = null;
        }
    }
}
