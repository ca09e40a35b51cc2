/*
 * Binds the invite list screen. Five views go into the activity's fields, and the empty-state
 * layout and the back button both call onViewClicked; the empty-state layout is also stored as
 * llEmpty. unbind clears the fields and both listeners.
 */
package com.melvenia.guokuai.invite.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class InviteListActivity$$ViewBinder<T extends InviteListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends com.melvenia.guokuai.invite.activity.InviteListActivity> implements Unbinder {
    public T target;

    public View viewEmpty;

    public View viewBack;

    /**
     * Every lookup happens here, and a missing id or wrong view type throws before the screen is
     * used.
     */
    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvPresentTips = finder.findRequiredViewAsType(source, R.id.tv_present_tips, "field 'tvPresentTips'", TextView.class);
      target.srvInvite = finder.findRequiredViewAsType(source, R.id.srv_invite, "field 'srvInvite'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // One lookup serves both the field and the click binding; castView then checks the view
      // against the field's type.
      view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      viewEmpty = view;
      // This listener is debounced like the back button, so rapid taps on the empty view start
      // only one reload.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewBack = view;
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
      // A second unbind call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvPresentTips = null;
      target.srvInvite = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;

      // Listeners are removed before the references, so neither view keeps the activity reachable.
      viewEmpty.setOnClickListener(null);
      viewEmpty = null;
      viewBack.setOnClickListener(null);
      viewBack = null;

      // Clearing target last arms the repeat-call check above.
      this.target = null;
    }
  }
}
