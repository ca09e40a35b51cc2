/*
 * Binds the fragment's recycler view and loading overlay from its layout into the matching fields,
 * and clears them again. bind creates a FragmentUnbinder whose constructor does the lookups.
 * unbind nulls both fields and its own target, so a second unbind throws.
 */
package com.melvenia.guokuai.merchant.fragment;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class MerchantResourceFragment$$ViewBinder<T extends MerchantResourceFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FragmentUnbinder<>(target, finder, source);
    }

    public static class FragmentUnbinder<T extends MerchantResourceFragment> implements Unbinder {
        public T target;

        /**
         * findRequiredViewAsType finds each view by id in source and casts it to the given class;
         * the quoted field name is used in ButterKnife's error when the view is missing.
         */
        public FragmentUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.srvMsg = finder.findRequiredViewAsType(source, R.id.srv_msg, "field 'srvMsg'", SuperRecyclerView.class);
            target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.srvMsg = null;
            target.frLoading = null;

            this.target = null;
        }
    }
}
