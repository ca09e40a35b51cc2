/*
 * Connects MyIncomeActivity to its layout. bind returns a ViewBinding whose constructor looks up
 * each required view by id from the source and stores it in the activity's fields. It also sends
 * clicks on the back icon and the empty view to onViewClicked through debouncing listeners. The
 * binding keeps those two clickable views so that unbind can detach their listeners and clear
 * every field it set, and unbind may run only once.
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

public class MyIncomeActivity$$ViewBinder<T extends MyIncomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Each call builds a new binding that does all its lookups at once, so the layout must already
    // be in place on source.
    return new ViewBinding<>(target, finder, source);
  }

  public static class ViewBinding<T extends MyIncomeActivity> implements Unbinder {
    public T target;

    /**
     * Held here so unbind can remove the click listener even though the activity's own llEmpty
     * field is cleared first.
     */
    public View viewLlEmpty;

    public View viewIvBack;

    public ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.srvIncome = finder.findRequiredViewAsType(source, R.id.srv_income, "field 'srvIncome'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // findRequiredView fails if the id is absent from the layout, so a missing view shows up at
      // bind time rather than as a later null.
      view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      viewLlEmpty = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewIvBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing target at the end of unbind makes a second call hit this check and throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvTitle = null;
      target.srvIncome = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;

      viewLlEmpty.setOnClickListener(null);
      viewLlEmpty = null;
      viewIvBack.setOnClickListener(null);
      viewIvBack = null;

      this.target = null;
    }
  }
}
