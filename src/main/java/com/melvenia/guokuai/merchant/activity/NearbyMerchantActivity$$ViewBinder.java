/*
 * Binds NearbyMerchantActivity's fields and click handlers to views in its inflated layout through
 * ButterKnife's Finder, and undoes that binding on unbind. bind returns a Binding whose
 * constructor looks up each required view by id, casts it into the matching activity field, and
 * gives every clickable id a DebouncingOnClickListener that forwards to onViewClicked. The
 * clickable views are kept in view2 to view8 so unbind can detach their listeners. unbind clears
 * every field and then target, so a second call throws.
 */
package com.melvenia.guokuai.merchant.activity;

import android.view.View;
import android.widget.Button;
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

public class NearbyMerchantActivity$$ViewBinder<T extends NearbyMerchantActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    // All lookups happen inside the Binding constructor, so the layout must already be set on the
    // source before bind is called.
    return new Binding<>(target, finder, source);
  }

  /**
   * Holds the activity until unbind; a null target marks the binding as already cleared.
   */
  public static class Binding<T extends NearbyMerchantActivity> implements Unbinder {
    public T target;

    public Binding(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup throws, with this description in the message, when the id is missing
      // from the source; a wrong view type also fails here.
      target.cdtKey = finder.findRequiredViewAsType(source, R.id.cdt_key, "field 'cdtKey'", ClearableEditTextWithIcon.class);
      target.tvArea = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
      target.srMerchant = finder.findRequiredViewAsType(source, R.id.sr_merchant, "field 'srMerchant'", SuperRecyclerView.class);
      target.rvProvince = finder.findRequiredViewAsType(source, R.id.rv_province, "field 'rvProvince'", SuperRecyclerView.class);
      target.rvCity = finder.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", SuperRecyclerView.class);
      target.llArea = finder.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
      // The description names both the field and the handler so a failed lookup says which binding
      // needs the view.
      view = finder.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onViewClicked'");
      target.btnReset = finder.castView(view, R.id.btn_reset, "field 'btnReset'");
      // Kept so unbind can remove this listener later; the local view variable is reused for the
      // next lookup.
      view2 = view;
      // Each of the seven clickable views gets its own listener, but all of them call the same
      // onViewClicked, which branches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
      target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
      view3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_search_view, "field 'llSearchView' and method 'onViewClicked'");
      target.llSearchView = finder.castView(view, R.id.ll_search_view, "field 'llSearchView'");
      view4 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      view5 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvRemind = finder.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
      // The back view has a click handler but no activity field, so only the listener reference is
      // stored.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      view6 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
      view7 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_area, "method 'onViewClicked'");
      view8 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // Guards against a second unbind, since target is nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.cdtKey = null;
      target.tvArea = null;
      target.srMerchant = null;
      target.rvProvince = null;
      target.rvCity = null;
      target.llArea = null;
      target.btnReset = null;
      target.btnSearch = null;
      target.llSearchView = null;
      target.tipPic = null;
      target.tvTip = null;
      target.llEmpty = null;
      target.tvRemind = null;

      // Each anonymous listener captures target, so removing it stops these views from keeping the
      // activity reachable after unbind.
      view2.setOnClickListener(null);
      view2 = null;
      view3.setOnClickListener(null);
      view3 = null;
      view4.setOnClickListener(null);
      view4 = null;
      view5.setOnClickListener(null);
      view5 = null;
      view6.setOnClickListener(null);
      view6 = null;
      view7.setOnClickListener(null);
      view7 = null;
      view8.setOnClickListener(null);
      view8 = null;

      // Cleared last because the guard above uses it to detect a binding that has already been
      // released.
      target = null;
    }

    /**
     * Views that carry click listeners, stored only so unbind can reach them; they are null after
     * unbind.
     */
    public View view2;

    public View view3;

    public View view4;

    public View view5;

    public View view6;

    public View view7;

    public View view8;
  }
}
