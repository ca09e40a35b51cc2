/*
 * Wires an AboutActivity's title and image views into its fields and routes taps on the back view
 * to its onViewClicked method, using ButterKnife's Finder to look each view up by id in the given
 * source. bind returns a binding object that does all lookups in its constructor and keeps the
 * target and back view, so that unbind can later null the fields, remove the click listener and
 * mark itself cleared.
 */
package com.melvenia.guokuai.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AboutActivity$$ViewBinder.AboutActivityBinding<>(target, finder, source);
  }

  public static class AboutActivityBinding<T extends AboutActivity> implements Unbinder {
    public T target;

    /**
     * Kept only so unbind can detach the click listener, since the target has no field for this
     * view.
     */
    public View backView;

    public AboutActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The required lookups fail when the id is not found in source; the quoted text names the
      // member for that failure message.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.sdvAbout = finder.findRequiredViewAsType(source, R.id.sdv_about, "field 'sdvAbout'", SimpleDraweeView.class);
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      backView = view;
      // ButterKnife's debouncing listener ignores a tap that follows another too closely.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks a binding that was already unbound, so a second unbind fails loudly
      // instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.sdvAbout = null;

      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
