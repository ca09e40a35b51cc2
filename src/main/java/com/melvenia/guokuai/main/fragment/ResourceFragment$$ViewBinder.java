/*
 * Connects a resource list fragment to its two views. bind creates a binder that looks up the
 * SuperRecyclerView and the loading FrameLayout in the source by id and assigns them to the
 * target's fields. unbind clears both fields and forgets the target.
 */
package com.melvenia.guokuai.main.fragment;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class ResourceFragment$$ViewBinder<T extends ResourceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ResourceFragmentBinder<>(target, finder, source);
  }

  protected static class ResourceFragmentBinder<T extends ResourceFragment> implements Unbinder {
    private T target;

    protected ResourceFragmentBinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is absent, and the quoted field description is what
      // it reports in that case.
      target.srvMsg = finder.findRequiredViewAsType(source, R.id.srv_msg, "field 'srvMsg'", SuperRecyclerView.class);
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because the target is nulled below, a second unbind call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.srvMsg = null;
      target.frLoading = null;
      this.target = null;
    }
  }
}
