/*
 * Binds PendingOrNotPassFragment's views from a source by resource id through a ButterKnife
 * Finder, and routes a debounced click on the empty-state layout to onViewClicked. bind returns an
 * unbinder that holds the target and the clicked view until unbind clears both.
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

public class PendingOrNotPassFragment$$ViewBinder<T extends PendingOrNotPassFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PendingOrNotPassFragment$$ViewBinder.FragmentUnbinder<>(target, finder, source);
  }

  public static class FragmentUnbinder<T extends PendingOrNotPassFragment> implements Unbinder {
    public T target;

    /**
     * Kept apart from target.llEmpty so that unbind can still remove the click listener after the
     * target's fields are nulled.
     */
    public View viewLlEmpty;

    public FragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.srvMsg = finder.findRequiredViewAsType(source, R.id.srv_msg, "field 'srvMsg'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // One lookup serves both the llEmpty field and the click handler, so the view is found once
      // and then cast.
      view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      viewLlEmpty = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each bind result can be unbound
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.srvMsg = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;
      target.frLoading = null;

      viewLlEmpty.setOnClickListener(null);
      viewLlEmpty = null;

      this.target = null;
    }
  }
}
