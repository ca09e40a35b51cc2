/*
 * Binds SearchFragment's views for ButterKnife. bind creates an InnerUnbinder whose constructor
 * looks up the two flow layouts and the clear button in the source and assigns them to the
 * fragment. Debounced clicks on the clear button go to the fragment's onClick. unbind undoes each
 * step and drops the target.
 */
package com.melvenia.guokuai.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.FlowLayout;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends SearchFragment> implements Unbinder {
    public T target;

    public View viewClear;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing or the view has another type, and the
      // quoted text names the field in that error.
      target.flText = finder.findRequiredViewAsType(source, R.id.fl_text, "field 'flText'", FlowLayout.class);
      target.flHot = finder.findRequiredViewAsType(source, R.id.fl_hot, "field 'flHot'", FlowLayout.class);
      viewClear = finder.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
      viewClear.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick();
        }
      });
    }

    @Override
    public void unbind() {
      // A repeated unbind finds target null and throws rather than clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.flText = null;
      target.flHot = null;

      viewClear.setOnClickListener(null);
      viewClear = null;

      target = null;
    }
  }
}
