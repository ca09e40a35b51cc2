/*
 * Connects SetRegionActivity to its layout: bind hands the work to a RegionBinding, whose
 * constructor finds the title, region and confirm views, stores them in the activity's fields, and
 * routes clicks on the region text, the confirm button and the back icon to the activity's single
 * onViewClicked handler. The binding keeps the three clickable views so that unbind can remove
 * their listeners and clear the activity's fields. A binding can be unbound only once.
 */
package com.melvenia.guokuai.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class SetRegionActivity$$ViewBinder<T extends SetRegionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new RegionBinding<>(target, finder, source);
  }

  public static class RegionBinding<T extends SetRegionActivity> implements Unbinder {
    public T target;

    public View viewRegion;

    public View viewSure;

    public View viewBack;

    public RegionBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      // One lookup serves both the field and the click handler, and the description string names
      // both, so an error for a missing view says what needed it.
      View view = finder.findRequiredView(source, R.id.tv_region, "field 'tvRegion' and method 'onViewClicked'");
      target.tvRegion = finder.castView(view, R.id.tv_region, "field 'tvRegion'");
      viewRegion = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.rlTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
      View sureView = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
      target.btnSure = finder.castView(sureView, R.id.btn_sure, "field 'btnSure'");
      viewSure = sureView;
      sureView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // The back icon has no field in the activity, so the binding holds the only reference to it.
      viewBack = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewBack.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails with this exception instead
      // of dereferencing the views that were set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvRegion = null;
      target.rlTitle = null;
      target.btnSure = null;

      viewRegion.setOnClickListener(null);
      viewRegion = null;
      viewSure.setOnClickListener(null);
      viewSure = null;
      viewBack.setOnClickListener(null);
      viewBack = null;

      this.target = null;
    }
  }
}
