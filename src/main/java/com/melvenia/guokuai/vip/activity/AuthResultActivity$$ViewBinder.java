/*
 * Binds the AuthResultActivity layout: it fills the tvTitle field and sends clicks on the back
 * icon and the OK button to onViewClicked. The unbinder keeps both clicked views because the
 * activity has no fields for them, and unbind uses them to detach the listeners. Its target is set
 * to null at the end of unbind, so a second call throws.
 */
package com.melvenia.guokuai.vip.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class AuthResultActivity$$ViewBinder<T extends AuthResultActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AuthResultActivityUnbinder<>(target, finder, source);
  }

  public static class AuthResultActivityUnbinder<T extends AuthResultActivity> implements Unbinder {
    public T target;

    public View viewIvBack;

    public View viewBtnOk;

    public AuthResultActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      // iv_back and btn_ok share the one view variable; each is stored in its own field before the
      // next lookup reuses it.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewIvBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
      viewBtnOk = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // tvTitle is the only view field this binder sets on the activity.
      target.tvTitle = null;

      // The listeners are removed because each anonymous listener holds the activity.
      viewIvBack.setOnClickListener(null);
      viewIvBack = null;
      viewBtnOk.setOnClickListener(null);
      viewBtnOk = null;

      this.target = null;
    }
  }
}
