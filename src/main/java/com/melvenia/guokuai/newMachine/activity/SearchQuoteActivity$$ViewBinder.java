/*
 * Butter Knife view binding for SearchQuoteActivity: bind returns an unbinder whose constructor
 * fetches each required view from source and stores it in the activity's fields. It also wires
 * debounced click listeners on iv_back and tv_search, and both forward to onViewClicked. Those two
 * views have no activity field and are held only here so unbind can strip their listeners. unbind
 * also nulls the five view fields and clears target, and a second call throws.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.ClearableEditTextWithIcon;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class SearchQuoteActivity$$ViewBinder<T extends SearchQuoteActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SearchQuoteActivityUnbinder<>(target, finder, source);
  }

  public static class SearchQuoteActivityUnbinder<T extends SearchQuoteActivity> implements Unbinder {
    public T target;

    public View viewIvBack;

    public View viewTvSearch;

    public SearchQuoteActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.cdtKey = finder.findRequiredViewAsType(source, R.id.cdt_key, "field 'cdtKey'", ClearableEditTextWithIcon.class);
      target.srvMachine = finder.findRequiredViewAsType(source, R.id.srv_machine, "field 'srvMachine'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // Unlike iv_back and tv_search, ll_empty only fills a field here and gets no click listener.
      target.llEmpty = finder.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewIvBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
      viewTvSearch = view;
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
      // The null target left by an earlier unbind makes a repeat call fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.cdtKey = null;
      target.srvMachine = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;

      viewIvBack.setOnClickListener(null);
      viewIvBack = null;
      viewTvSearch.setOnClickListener(null);
      viewTvSearch = null;

      // Clearing target is what trips the check above on a second unbind.
      this.target = null;
    }
  }
}
