/*
 * Sets the fragment's five view fields from its layout and makes a tap on the empty layout call
 * the fragment's onViewClicked. The work is split: bind only creates an InnerUnbinder, whose
 * constructor does every lookup through the Finder. The unbinder keeps the target and the tapped
 * view so that unbind can clear the fields and take the listener off again. All lookups are
 * required ones, so a layout that lacks one of these ids fails during binding rather than on first
 * use.
 */
package com.melvenia.guokuai.mine.fragment;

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
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class PassedFragment$$ViewBinder<T extends PassedFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends PassedFragment> implements Unbinder {
        public T target;
        /**
         * Held only so that unbind can remove the click listener after the target's own llEmpty
         * field has been cleared.
         */
        public View emptyView;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.srvMsg = finder.findRequiredViewAsType(source, R.id.srv_msg, "field 'srvMsg'", SuperRecyclerView.class);
            target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
            target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
            target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
            emptyView = view;
            // The debouncing listener ignores taps that come too soon after an earlier one, so a
            // burst of taps causes one reload.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked();
                }
            });
            target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second call to unbind finds the target already cleared and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.srvMsg = null;
            target.tipPic = null;
            target.tvTip = null;
            target.llEmpty = null;
            target.frLoading = null;

            // The listener is removed through emptyView because target.llEmpty was set to null a
            // few lines above.
            emptyView.setOnClickListener(null);
            emptyView = null;

            this.target = null;
        }
    }
}
