/*
 * Butter Knife view binding for QuoteListActivity: bind returns an unbinder whose constructor
 * looks up each required view in source and writes it into the activity's fields. It also attaches
 * debounced click listeners on ll_empty and iv_back, and both forward to onViewClicked. The
 * unbinder keeps those two clicked views so that unbind can detach their listeners, null the
 * activity's fields and drop the target.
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
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class QuoteListActivity$$ViewBinder<T extends QuoteListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new QuoteListActivityUnbinder<>(target, finder, source);
  }

  public static class QuoteListActivityUnbinder<T extends QuoteListActivity> implements Unbinder {
    public T target;

    public View viewLlEmpty;

    public View viewIvBack;

    public QuoteListActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.rvMerchant = finder.findRequiredViewAsType(source, R.id.rv_merchant, "field 'rvMerchant'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // ll_empty is looked up once and serves as both the llEmpty field and a click source, so the
      // lookup description names both uses.
      view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      viewLlEmpty = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // iv_back gets no field on the activity; it is held here only so its listener can be removed
      // on unbind.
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
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.rvMerchant = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;

      viewLlEmpty.setOnClickListener(null);
      viewLlEmpty = null;
      viewIvBack.setOnClickListener(null);
      viewIvBack = null;

      // Clearing target is what makes a repeat unbind fail the null check above.
      this.target = null;
    }
  }
}
