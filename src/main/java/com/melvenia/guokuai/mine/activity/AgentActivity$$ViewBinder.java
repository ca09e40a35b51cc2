/*
 * Connects an AgentActivity's income screen views to its fields, and a tap on the back view to
 * onViewClicked, through ButterKnife's Finder. bind builds a binding whose constructor looks up by
 * id the title, the three income texts, the income list, the empty-state picture, tip text and
 * container, and the back view. The binding keeps the target and back view so that unbind can null
 * every bound field, drop the click listener and then refuse a second call.
 */
package com.melvenia.guokuai.mine.activity;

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

public class AgentActivity$$ViewBinder<T extends AgentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AgentActivity$$ViewBinder.AgentActivityBinding<>(target, finder, source);
  }

  public static class AgentActivityBinding<T extends AgentActivity> implements Unbinder {
    public T target;

    /**
     * Held only so unbind can clear its click listener, because the target has no field for this
     * view.
     */
    public View backView;

    public AgentActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvTotalIncome = finder.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
      target.tvThisMonthIncome = finder.findRequiredViewAsType(source, R.id.tv_this_month_income, "field 'tvThisMonthIncome'", TextView.class);
      target.tvLastMonthIncome = finder.findRequiredViewAsType(source, R.id.tv_last_month_income, "field 'tvLastMonthIncome'", TextView.class);
      target.srvIncome = finder.findRequiredViewAsType(source, R.id.srv_income, "field 'srvIncome'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      target.llEmpty = finder.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
      // Looked up as a plain View because only its click is used; a missing id fails the bind just
      // like the fields above.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      backView = view;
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
      // A null target means unbind already ran, so throwing makes a double unbind visible.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvTotalIncome = null;
      target.tvThisMonthIncome = null;
      target.tvLastMonthIncome = null;
      target.srvIncome = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;

      // The anonymous listener captures the target, so clearing it stops the view from keeping the
      // activity reachable.
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
