/*
 * Binds the notice fragment's list, empty-state image, text and panel, loading overlay and root
 * layout to views in its layout. It also routes taps on the empty panel to onViewClicked. The
 * unbinder does every lookup in its constructor and keeps the panel view itself, so unbind can
 * remove the click listener after nulling the fragment's fields. unbind may run only once.
 */
package com.melvenia.guokuai.notice.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class NoticeFragment$$ViewBinder<T extends NoticeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new NoticeViewsUnbinder<>(target, finder, source);
  }

  public static class NoticeViewsUnbinder<T extends NoticeFragment>
      implements Unbinder {
    public T target;

    /**
     * The same view as llEmpty, held here because the fragment's field is nulled before the
     * listener is removed.
     */
    public View emptyView;

    public NoticeViewsUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.srvNotice = finder.findRequiredViewAsType(source, R.id.srv_notice, "field 'srvNotice'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // The description string names both the field and the click method that depend on this view.
      View view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      emptyView = view;
      // ButterKnife's debouncing listener ignores repeat taps in quick succession, so a burst of
      // taps starts one reload.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      target.rlRoot = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws because the first one already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.srvNotice = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;
      target.frLoading = null;
      target.rlRoot = null;

      // The listener is removed through the saved view, since target.llEmpty was nulled above.
      emptyView.setOnClickListener(null);
      emptyView = null;

      this.target = null;
    }
  }
}
