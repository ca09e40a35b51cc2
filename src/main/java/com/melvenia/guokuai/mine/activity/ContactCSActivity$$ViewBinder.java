/*
 * Binds ContactCSActivity's views and click handlers for the Butter Knife `ViewBinder` contract.
 * `bind` creates a `ContactCSBindings`, whose constructor does all lookups at once. It fills seven
 * view fields on the activity. It also attaches four debounced click listeners that all call
 * `onViewClicked`. `unbind` reverses this and must be called at most once.
 */
package com.melvenia.guokuai.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;

public class ContactCSActivity$$ViewBinder<T extends ContactCSActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call makes a new bindings object, so every `bind` needs its own matching `unbind`.
    return new ContactCSBindings<>(target, finder, source);
  }

  /**
   * Holds the target and the four clickable views so `unbind` can detach their listeners; `target`
   * is null once the bindings are cleared.
   */
  public static class ContactCSBindings<T extends ContactCSActivity> implements Unbinder {
    public T target;

    public View viewAddr;

    public View viewCallPhone;

    public View viewCallTel;

    public View viewBack;

    public ContactCSBindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails if the id is absent from `source` or has a different type, so
      // the layout must contain all seven ids.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvTel = finder.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.sdvCommon = finder.findRequiredViewAsType(source, R.id.sdv_common, "field 'sdvCommon'", SimpleDraweeView.class);
      target.sdvCsQr = finder.findRequiredViewAsType(source, R.id.sdv_cs_qr, "field 'sdvCsQr'", SimpleDraweeView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.rlTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
      // The same local `view` is reused for each click target; storing it in a field first keeps a
      // handle for `unbind`.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewBack = view;
      // The debouncing listener collapses rapid repeated taps before they reach `onViewClicked`,
      // which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_call_tel, "method 'onViewClicked'");
      viewCallTel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_call_phone, "method 'onViewClicked'");
      viewCallPhone = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_addr, "method 'onViewClicked'");
      viewAddr = view;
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
      // A second `unbind` throws instead of clearing the fields twice, because `target` was set to
      // null at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvTel = null;
      target.tvPhone = null;
      target.sdvCommon = null;
      target.sdvCsQr = null;
      target.tvAddress = null;
      target.rlTitle = null;

      // Listeners are removed before the references are dropped, so the views stop calling into
      // the activity after unbinding.
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewCallTel.setOnClickListener(null);
      viewCallTel = null;
      viewCallPhone.setOnClickListener(null);
      viewCallPhone = null;
      viewAddr.setOnClickListener(null);
      viewAddr = null;

      this.target = null;
    }
  }
}
