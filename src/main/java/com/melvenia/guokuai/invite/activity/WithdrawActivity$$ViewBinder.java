/*
 * Connects WithdrawActivity to its layout. bind returns a ViewBinding whose constructor looks up
 * every required view by id and fills the activity's view fields. It sends clicks on five views to
 * the activity's onClick through debouncing listeners. Three of those clicked views are also
 * stored as activity fields, while the back icon and the withdraw-all text are wired only for
 * clicks. The binding keeps each clicked view so that unbind can remove its listener after
 * clearing the activity's fields, and a second unbind throws.
 */
package com.melvenia.guokuai.invite.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  public static class ViewBinding<T extends WithdrawActivity> implements Unbinder {
    public T target;

    /**
     * These five references live in the binding itself because two of the clicked views have no
     * field on the activity, and the other three are nulled there before their listeners are
     * removed.
     */
    public View viewTvExchangeWechat;

    public View viewBtnWithdraw;

    public View viewBtnBind;

    public View viewIvBack;

    public View viewTvWithdrawAll;

    public ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_exchange_wechat, "field 'tvExchangeWechat' and method 'onClick'");
      target.tvExchangeWechat = finder.castView(view, R.id.tv_exchange_wechat, "field 'tvExchangeWechat'");
      viewTvExchangeWechat = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
      // reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.tvTotalCommission = finder.findRequiredViewAsType(source, R.id.tv_total_commission, "field 'tvTotalCommission'", TextView.class);
      target.tvCurrentCommission = finder.findRequiredViewAsType(source, R.id.tv_current_commission, "field 'tvCurrentCommission'", TextView.class);
      target.llUnbind = finder.findRequiredViewAsType(source, R.id.ll_unbind, "field 'llUnbind'", LinearLayout.class);
      target.llWithdraw = finder.findRequiredViewAsType(source, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
      target.btnWithdraw = finder.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'");
      viewBtnWithdraw = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.edtAmount = finder.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onClick'");
      target.btnBind = finder.castView(view, R.id.btn_bind, "field 'btnBind'");
      viewBtnBind = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      // The back icon is looked up only for its click, yet findRequiredView still fails the
      // binding if the id is missing from the layout.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      viewIvBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_withdraw_all, "method 'onClick'");
      viewTvWithdrawAll = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // this.target is nulled at the end of unbind, so a repeated call is rejected here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvTitle = null;
      target.tvExchangeWechat = null;
      target.tvTotalCommission = null;
      target.tvCurrentCommission = null;
      target.llUnbind = null;
      target.llWithdraw = null;
      target.btnWithdraw = null;
      target.edtAmount = null;
      target.btnBind = null;

      // Removing the listeners keeps these views from calling into the activity after unbinding.
      viewTvExchangeWechat.setOnClickListener(null);
      viewTvExchangeWechat = null;
      viewBtnWithdraw.setOnClickListener(null);
      viewBtnWithdraw = null;
      viewBtnBind.setOnClickListener(null);
      viewBtnBind = null;
      viewIvBack.setOnClickListener(null);
      viewIvBack = null;
      viewTvWithdrawAll.setOnClickListener(null);
      viewTvWithdrawAll = null;

      this.target = null;
    }
  }
}
