/*
 * Wires SetTopActivity's annotated views and click handlers for ButterKnife. bind creates a
 * Binding that fills the activity's view fields and routes both the set-top button and the back
 * icon to its onClick. unbind later clears all of it.
 */
package com.melvenia.guokuai.release.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class SetTopActivity$$ViewBinder<T extends SetTopActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SetTopActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  /**
   * Keeps the target and the two clickable views so unbind can detach their listeners. Each
   * Binding is good for a single unbind.
   */
  public static class Binding<T extends SetTopActivity> implements Unbinder {
    public T target;

    public View btnSetTopView;

    public View closeView;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvSetTopTime = finder.findRequiredViewAsType(source, R.id.tv_set_top_time, "field 'tvSetTopTime'", TextView.class);
      target.tvSetTopFee = finder.findRequiredViewAsType(source, R.id.tv_set_top_fee, "field 'tvSetTopFee'", TextView.class);
      // One lookup serves both the btnSetTop field and its click listener. Each required lookup
      // fails if the layout lacks the id.
      View view = finder.findRequiredView(source, R.id.btn_set_top, "field 'btnSetTop' and method 'onClick'");
      target.btnSetTop = finder.castView(view, R.id.btn_set_top, "field 'btnSetTop'");
      btnSetTopView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call, made after target was set to null, ends here with the exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvSetTopTime = null;
      target.tvSetTopFee = null;
      target.btnSetTop = null;

      // Listeners are removed before the references drop, so the views no longer call into the
      // activity.
      btnSetTopView.setOnClickListener(null);
      btnSetTopView = null;
      closeView.setOnClickListener(null);
      closeView = null;

      this.target = null;
    }
  }
}
