/*
 * Binds a MainActivity's view fields and click handling to its inflated layout, and later releases
 * them. bind passes the target, the Finder and the lookup source to a new Binding. The Binding's
 * constructor looks up each view by resource id and stores twenty of them in the target's fields.
 * It also attaches debouncing click listeners to eleven views, and all of them forward to
 * target.onViewClicked. The Binding keeps its own references to those eleven views so unbind can
 * detach their listeners, and unbind may run only once per Binding.
 */
package com.melvenia.guokuai.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.RecyclerViewPager;

/**
 * All this binder does is create the Binding. Because T is bounded by MainActivity, the same
 * binder can serve a MainActivity subclass.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Binding is the only handle that can undo these lookups and listeners.
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends MainActivity> implements Unbinder {
        /**
         * Each ...Click field holds a view that received a click listener. It is kept only so
         * unbind can clear that listener, and it is null after unbind.
         */
        public View ivReleaseClick;
        public View ivTopClick;
        /**
         * This is non-null from construction until unbind, and unbind uses null here to detect a
         * second call.
         */
        public T target;
        public View llHomePageClick;
        public View llMineClick;
        public View llNoticeClick;
        public View llQueryClick;
        public View llReleaseClick;
        public View rlReleaseClick;
        public View tvReleaseBuyingClick;
        public View tvReleaseNewMachineClick;
        public View tvReleaseResourceClick;

        /**
         * All binding happens eagerly, before the constructor returns. A missing or wrongly typed
         * view therefore fails at bind time rather than on first use.
         */
        public Binding(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType looks the id up in source and casts the view to the given
            // class. The quoted description names the field in the error raised when the view is
            // absent or of the wrong type.
            target.frContent = finder.findRequiredViewAsType(source, R.id.fr_content, "field 'frContent'", FrameLayout.class);
            target.ivHome = finder.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
            target.tvHome = finder.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
            // A view that is both a field and a click target is looked up once. findRequiredView
            // fetches the plain View, castView converts it for the field, and the same instance is
            // kept for unbind.
            View view = finder.findRequiredView(source, R.id.ll_home_page, "field 'llHomePage' and method 'onViewClicked'");
            target.llHomePage = finder.castView(view, R.id.ll_home_page, "field 'llHomePage'");
            this.llHomePageClick = view;
            // The listener calls the constructor's target parameter, not this.target, so clearing
            // this.target in unbind does not affect it. Only detaching the listener in unbind
            // stops these calls.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.ivNotice = finder.findRequiredViewAsType(source, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
            target.tvNotice = finder.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
            target.ivMine = finder.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
            target.tvMine = finder.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
            target.rlBottom = finder.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
            // vwPoint and viewBg are declared as plain View in MainActivity, so no type argument
            // is needed.
            target.vwPoint = finder.findRequiredView(source, R.id.vw_point, "field 'vwPoint'");
            target.ivQuery = finder.findRequiredViewAsType(source, R.id.iv_query, "field 'ivQuery'", ImageView.class);
            target.tvQuery = finder.findRequiredViewAsType(source, R.id.tv_query, "field 'tvQuery'", TextView.class);
            target.viewBg = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
            target.vpPager = finder.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", RecyclerViewPager.class);
            target.tvImgCount = finder.findRequiredViewAsType(source, R.id.tv_img_count, "field 'tvImgCount'", TextView.class);
            target.flyLayout = finder.findRequiredViewAsType(source, R.id.fly_layout, "field 'flyLayout'", FrameLayout.class);
            target.rlRoot = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
            // The local view variable is reused for each lookup, and every value is saved in a
            // Click field before the variable is reassigned.
            view = finder.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onViewClicked'");
            target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'");
            this.ivTopClick = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_release, "field 'rlRelease' and method 'onViewClicked'");
            target.rlRelease = finder.castView(view, R.id.rl_release, "field 'rlRelease'");
            this.rlReleaseClick = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_release, "field 'ivRelease' and method 'onViewClicked'");
            target.ivRelease = finder.castView(view, R.id.iv_release, "field 'ivRelease'");
            this.ivReleaseClick = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // From here on, the views are only click targets and have no MainActivity field. The
            // description names just the method, and there is no castView step.
            view = finder.findRequiredView(source, R.id.ll_query, "method 'onViewClicked'");
            this.llQueryClick = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_release, "method 'onViewClicked'");
            this.llReleaseClick = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_notice, "method 'onViewClicked'");
            this.llNoticeClick = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_mine, "method 'onViewClicked'");
            this.llMineClick = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_release_buying, "method 'onViewClicked'");
            this.tvReleaseBuyingClick = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_release_resource, "method 'onViewClicked'");
            this.tvReleaseResourceClick = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_release_new_machine, "method 'onViewClicked'");
            this.tvReleaseNewMachineClick = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target means unbind has already run, and that leads to the
            // IllegalStateException at the end.
            T target = this.target;
            if (target != null) {
                target.frContent = null;
                target.ivHome = null;
                target.tvHome = null;
                target.llHomePage = null;
                target.ivNotice = null;
                target.tvNotice = null;
                target.ivMine = null;
                target.tvMine = null;
                target.rlBottom = null;
                target.vwPoint = null;
                target.ivQuery = null;
                target.tvQuery = null;
                target.viewBg = null;
                target.vpPager = null;
                target.tvImgCount = null;
                target.flyLayout = null;
                target.rlRoot = null;
                target.ivTop = null;
                target.rlRelease = null;
                target.ivRelease = null;
                // Each listener is set to null before its reference is dropped, so the view no
                // longer holds a callback into the activity.
                this.llHomePageClick.setOnClickListener(null);
                this.llHomePageClick = null;
                this.ivTopClick.setOnClickListener(null);
                this.ivTopClick = null;
                this.rlReleaseClick.setOnClickListener(null);
                this.rlReleaseClick = null;
                this.ivReleaseClick.setOnClickListener(null);
                this.ivReleaseClick = null;
                this.llQueryClick.setOnClickListener(null);
                this.llQueryClick = null;
                this.llReleaseClick.setOnClickListener(null);
                this.llReleaseClick = null;
                this.llNoticeClick.setOnClickListener(null);
                this.llNoticeClick = null;
                this.llMineClick.setOnClickListener(null);
                this.llMineClick = null;
                this.tvReleaseBuyingClick.setOnClickListener(null);
                this.tvReleaseBuyingClick = null;
                this.tvReleaseResourceClick.setOnClickListener(null);
                this.tvReleaseResourceClick = null;
                this.tvReleaseNewMachineClick.setOnClickListener(null);
                this.tvReleaseNewMachineClick = null;
                // target is cleared last, which is what makes a second unbind call throw.
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
