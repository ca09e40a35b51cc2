/*
 * Binds MySetTopActivity's title, list, empty-state image, tip text and empty container to its
 * fields, and sends clicks on the back button and the empty container to onViewClicked(View).
 * SetTopUnbinder's constructor does every lookup at bind time. unbind undoes them once: it clears
 * the fields, removes both listeners and drops the target, and it throws if called again.
 */
package com.melvenia.guokuai.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class MySetTopActivity$$ViewBinder<T extends MySetTopActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new MySetTopActivity$$ViewBinder.SetTopUnbinder<>(target, finder, source);
    }

    public static class SetTopUnbinder<T extends MySetTopActivity> implements Unbinder {
        public T target;
        /**
         * The empty container is kept here as well as on the activity, so unbind can detach its
         * listener.
         */
        public View viewEmpty;
        public View viewBack;

        public SetTopUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.srvSetTop = finder.findRequiredViewAsType(source, R.id.srv_set_top, "field 'srvSetTop'", SuperRecyclerView.class);
            target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
            target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);

            // The container is found as a plain View because it is both a field and a click
            // source; castView then supplies the LinearLayout stored in llEmpty.
            viewEmpty = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
            target.llEmpty = finder.castView(viewEmpty, R.id.ll_empty, "field 'llEmpty'");
            // Both listeners pass the clicked view along, and onViewClicked switches on its id to
            // tell back apart from retry.
            viewEmpty.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });

            // The back button has no activity field, only this listener.
            viewBack = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            viewBack.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // This branch is reached only when the first unbind has already set target to null.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.tvTitle = null;
                target.srvSetTop = null;
                target.tipPic = null;
                target.tvTip = null;
                target.llEmpty = null;

                viewEmpty.setOnClickListener(null);
                viewEmpty = null;
                viewBack.setOnClickListener(null);
                viewBack = null;

                this.target = null;
            }
        }
    }
}
