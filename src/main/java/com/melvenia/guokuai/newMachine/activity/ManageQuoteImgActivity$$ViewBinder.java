/*
 * Binds the views of ManageQuoteImgActivity's layout to its fields by resource id and routes
 * clicks on ll_empty and iv_back to the activity's onViewClicked. bind only builds an
 * ActivityUnbinder, whose constructor does every lookup and listener setup at once. The unbinder
 * keeps the target and both click views so that unbind can null the target's fields and detach the
 * two listeners. unbind works once per bind: it clears target at the end, so a second call throws.
 */
package com.melvenia.guokuai.newMachine.activity;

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
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class ManageQuoteImgActivity$$ViewBinder<T extends ManageQuoteImgActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The caller keeps the returned Unbinder; it is the only handle able to undo these
        // bindings.
        return new ActivityUnbinder<>(target, finder, source);
    }

    public static class ActivityUnbinder<T extends ManageQuoteImgActivity> implements Unbinder {
        public T target;
        /**
         * Kept only so unbind can remove the click listener set on ll_empty; the target's llEmpty
         * field is cleared separately.
         */
        public View llEmptyView;
        public View backView;

        public ActivityUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.srvQuiteImg = finder.findRequiredViewAsType(source, R.id.srv_quite_img, "field 'srvQuiteImg'", SuperRecyclerView.class);
            target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
            target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
            // One lookup serves both the llEmpty field and the click hookup; as a required lookup
            // it fails at bind time if the layout lacks the id.
            View view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
            target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
            llEmptyView = view;
            // The debouncing listener collapses rapid repeat taps into a single onViewClicked
            // call.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.viewBg = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
            target.vpPager = finder.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", RecyclerViewPager.class);
            target.tvImgCount = finder.findRequiredViewAsType(source, R.id.tv_img_count, "field 'tvImgCount'", TextView.class);
            target.flyLayout = finder.findRequiredViewAsType(source, R.id.fly_layout, "field 'flyLayout'", FrameLayout.class);
            // iv_back has no field on the target, so only its listener is set and the view is kept
            // for unbind.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        @Override
        public void unbind() {
            T t = target;
            // target is nulled at the end of this method, so this check rejects a second unbind.
            if (t == null) throw new IllegalStateException("Bindings already cleared.");
            t.tvTitle = null;
            target.srvQuiteImg = null;
            target.tipPic = null;
            target.tvTip = null;
            target.llEmpty = null;
            target.viewBg = null;
            target.vpPager = null;
            target.tvImgCount = null;
            target.flyLayout = null;
            // Listeners are detached before the references are dropped, so the views no longer
            // call into the activity.
            llEmptyView.setOnClickListener(null);
            llEmptyView = null;
            backView.setOnClickListener(null);
            backView = null;
            target = null;
        }
    }
}
