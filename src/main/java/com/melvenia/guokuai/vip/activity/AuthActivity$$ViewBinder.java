/*
 * Binds the AuthActivity layout to the activity's public view fields and sends clicks on the auth
 * button and the back icon to onViewClicked. bind only creates the unbinder, whose constructor
 * does all lookups and attaches the listeners. The unbinder keeps the two clickable views so that
 * unbind can later detach their listeners and clear every reference. unbind may run only once; a
 * second call throws.
 */
package com.melvenia.guokuai.vip.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.ClearableEditTextWithIcon;

public class AuthActivity$$ViewBinder<T extends AuthActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AuthActivityUnbinder<>(target, finder, source);
  }

  public static class AuthActivityUnbinder<T extends AuthActivity> implements Unbinder {
    public T target;

    public View viewIvBack;

    public View viewBtnAuth;

    /**
     * Each findRequired call uses ButterKnife's rule that a missing id is an error, and its
     * description string names the field or method in that error message.
     */
    public AuthActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.edtName = finder.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", ClearableEditTextWithIcon.class);
      target.edtIdNo = finder.findRequiredViewAsType(source, R.id.edt_id_no, "field 'edtIdNo'", ClearableEditTextWithIcon.class);
      // btn_auth is looked up once and serves as both the btnAuth field and the click target, so
      // the same View is also kept in viewBtnAuth for unbind.
      view = finder.findRequiredView(source, R.id.btn_auth, "field 'btnAuth' and method 'onViewClicked'");
      target.btnAuth = finder.castView(view, R.id.btn_auth, "field 'btnAuth'");
      viewBtnAuth = view;
      // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on
      // the button gives one onViewClicked call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.edtMobile = finder.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", ClearableEditTextWithIcon.class);
      // iv_back has no field on the activity; only this unbinder holds its View, which it needs to
      // remove the listener.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewIvBack = view;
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
      // A null target marks bindings already cleared, which makes a repeated unbind fail loudly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvTitle = null;
      target.edtName = null;
      target.edtIdNo = null;
      target.btnAuth = null;
      target.edtMobile = null;

      // The listeners are cleared along with the references because each anonymous listener holds
      // the activity.
      viewBtnAuth.setOnClickListener(null);
      viewBtnAuth = null;
      viewIvBack.setOnClickListener(null);
      viewIvBack = null;

      this.target = null;
    }
  }
}
