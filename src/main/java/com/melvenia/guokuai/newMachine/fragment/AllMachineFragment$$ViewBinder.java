/*
 * Binds the fragment's recycler list and loading overlay to views found in the inflated layout,
 * and clears them again on unbind. bind returns an unbinder that does the lookups in its
 * constructor, so the fragment's fields are filled before bind returns. Its unbind nulls those
 * fields and may run only once.
 */
package com.melvenia.guokuai.newMachine.fragment;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class AllMachineFragment$$ViewBinder<T extends AllMachineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AllMachineViewsUnbinder<>(target, finder, source);
  }

  public static class AllMachineViewsUnbinder<T extends AllMachineFragment>
      implements Unbinder {
    public T target;

    public AllMachineViewsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.srvModel = finder.findRequiredViewAsType(source, R.id.srv_model, "field 'srvModel'", SuperRecyclerView.class);
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already cleared by the first and throws instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.srvModel = null;
      target.frLoading = null;

      this.target = null;
    }
  }
}
