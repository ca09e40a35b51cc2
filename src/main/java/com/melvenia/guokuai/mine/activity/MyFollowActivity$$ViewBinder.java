/*
 * Binds MyFollowActivity's views and click handlers for the Butter Knife `ViewBinder` contract.
 * The constructor looks up five view fields and sets debounced listeners on the empty-state layout
 * and the back button. Both listeners forward to `onViewClicked`. `unbind` clears those fields and
 * listeners, and throws if called a second time.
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

public class MyFollowActivity$$ViewBinder<T extends MyFollowActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MyFollowBindings<>(target, finder, source);
  }

  public static class MyFollowBindings<T extends MyFollowActivity> implements Unbinder {
    public T target;

    /**
     * Kept so `unbind` can remove the listener from the empty-state view.
     */
    public View viewEmpty;

    public View viewBack;

    public MyFollowBindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.srvFollow = finder.findRequiredViewAsType(source, R.id.srv_follow, "field 'srvFollow'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // `ll_empty` is both a field and a click target, so it is found once and then cast to the
      // field's type.
      view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      viewEmpty = view;
      // A tap on the empty-state area reaches `onViewClicked`, which reloads the first page.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewBack = view;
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
      // `target` becomes null at the end of the first unbind, so repeating the call fails loudly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.srvFollow = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;

      // Listeners are detached before the view references are dropped.
      viewEmpty.setOnClickListener(null);
      viewEmpty = null;
      viewBack.setOnClickListener(null);
      viewBack = null;

      this.target = null;
    }
  }
}
