/*
 * Binds the invite-friend screen. Six views are looked up into the activity's fields, and six more
 * get click listeners that all call the activity's onViewClicked. The InnerUnbinder constructor
 * does every lookup at once and keeps the clicked views in its own fields. Its unbind later clears
 * both the activity's fields and those listeners.
 */
package com.melvenia.guokuai.invite.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

/**
 * Returns the unbinder whose constructor performs every lookup; the caller keeps it to release the
 * bindings later.
 */
public class InviteFriendActivity$$ViewBinder<T extends InviteFriendActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target plus each view that got a listener, since the click views are not stored on
   * the activity and would otherwise be unreachable at unbind time.
   */
  public static class InnerUnbinder<T extends com.melvenia.guokuai.invite.activity.InviteFriendActivity> implements Unbinder {
    public T target;

    public View viewBack;

    public View viewWithdraw;

    public View viewInvite;

    public View viewIncome;

    public View viewSave;

    public View viewShare;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws if the id is missing from source or the view is not of the
      // given class; the quoted text names the field in that error.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvInviteCount = finder.findRequiredViewAsType(source, R.id.tv_invite_count, "field 'tvInviteCount'", TextView.class);
      target.tvIncome = finder.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
      target.ivQrCode = finder.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
      target.tvInviteCode = finder.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
      target.rlQrCode = finder.findRequiredViewAsType(source, R.id.rl_qr_code, "field 'rlQrCode'", RelativeLayout.class);
      // The same local variable is reused for each click view, so copying it into a field before
      // moving on is what lets unbind detach the listener.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewBack = view;
      // Debouncing listeners drop further taps, on any debouncing listener, until the main thread
      // re-enables them after the current one, so a double tap calls onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Every handler passes the clicked view through, and the activity picks the action by
          // the view's id.
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_withdraw, "method 'onViewClicked'");
      viewWithdraw = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_invite, "method 'onViewClicked'");
      viewInvite = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_income, "method 'onViewClicked'");
      viewIncome = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
      viewSave = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
      viewShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails here instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvInviteCount = null;
      target.tvIncome = null;
      target.ivQrCode = null;
      target.tvInviteCode = null;
      target.rlQrCode = null;

      // Listeners are removed before the fields are dropped, so the views no longer hold the
      // handlers that reference the activity.
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewWithdraw.setOnClickListener(null);
      viewWithdraw = null;
      viewInvite.setOnClickListener(null);
      viewInvite = null;
      viewIncome.setOnClickListener(null);
      viewIncome = null;
      viewSave.setOnClickListener(null);
      viewSave = null;
      viewShare.setOnClickListener(null);
      viewShare = null;

      // Clearing target last is what the guard above checks on a repeat call.
      this.target = null;
    }
  }
}
