/*
 * Binds the views of a MachineQuoteFragment layout to the fragment's fields and sends clicks to
 * its single onViewClicked handler, using ButterKnife's Finder and Unbinder contracts. bind
 * creates a ViewBinding. Its constructor looks up each view by id and assigns the fragment fields.
 * For the seven clickable views it also keeps a reference in its own fields and installs a
 * debouncing click listener. unbind reverses all of this: it nulls the fragment's view fields,
 * detaches the listeners through the kept references and clears the target, so a second call
 * throws. Every id looked up must exist in the layout, because each lookup is a required one.
 */
package com.melvenia.guokuai.newMachine.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

/**
 * ButterKnife uses this as the binder for MachineQuoteFragment; the type bound lets subclasses of
 * the fragment use it too.
 */
public class MachineQuoteFragment$$ViewBinder<T extends MachineQuoteFragment>
      implements ViewBinder<T> {
  /**
   * Builds the binding at once; the fragment must keep the returned Unbinder and call it to
   * release the views.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views so that unbind can detach exactly the listeners
   * installed here.
   */
  public static class ViewBinding<T extends MachineQuoteFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as the marker that the
     * bindings are already cleared.
     */
    public T target;

    /**
     * Kept only so unbind can remove the click listener; the fragment holds the same view as
     * tvSeries.
     */
    public View viewTvSeries;

    public View viewTvModel;

    public View viewTvColor;

    public View viewTvNational;

    public View viewLlEmpty;

    /**
     * rl_search and btn_search are bound for clicks only, so these two fields are their only
     * references in the binding.
     */
    public View viewRlSearch;

    public View viewBtnSearch;

    public ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails if the id is missing from the layout; the quoted description names
      // the field and method in that failure.
      view = finder.findRequiredView(source, R.id.vw_top, "field 'vwTop'");
      target.vwTop = view;
      target.rvKind = finder.findRequiredViewAsType(source, R.id.rv_kind, "field 'rvKind'", RecyclerView.class);
      target.rvBrand = finder.findRequiredViewAsType(source, R.id.rv_brand, "field 'rvBrand'", SuperRecyclerView.class);
      view = finder.findRequiredView(source, R.id.tv_series, "field 'tvSeries' and method 'onViewClicked'");
      target.tvSeries = finder.castView(view, R.id.tv_series, "field 'tvSeries'");
      viewTvSeries = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run the
      // handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // All seven listeners call the same handler, and the fragment switches on the view id.
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel' and method 'onViewClicked'");
      target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
      viewTvModel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_color, "field 'tvColor' and method 'onViewClicked'");
      target.tvColor = finder.castView(view, R.id.tv_color, "field 'tvColor'");
      viewTvColor = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_national, "field 'tvNational' and method 'onViewClicked'");
      target.tvNational = finder.castView(view, R.id.tv_national, "field 'tvNational'");
      viewTvNational = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.rvCity = finder.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", SuperRecyclerView.class);
      target.rvSeries = finder.findRequiredViewAsType(source, R.id.rv_series, "field 'rvSeries'", SuperRecyclerView.class);
      target.rvModel = finder.findRequiredViewAsType(source, R.id.rv_model, "field 'rvModel'", SuperRecyclerView.class);
      target.rvColor = finder.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", SuperRecyclerView.class);
      target.llBrand = finder.findRequiredViewAsType(source, R.id.ll_brand, "field 'llBrand'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
      target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
      viewLlEmpty = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.ivTip = finder.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      // Only a listener is needed here, so the view is not cast or assigned to a fragment field.
      view = finder.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
      viewRlSearch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
      viewBtnSearch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Stops a second unbind, because target is nulled at the end of this method.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fragment's fields lets the old view hierarchy be collected while the fragment
      // instance itself lives on.
      target.vwTop = null;
      target.rvKind = null;
      target.rvBrand = null;
      target.tvSeries = null;
      target.tvModel = null;
      target.tvColor = null;
      target.tvNational = null;
      target.rvCity = null;
      target.rvSeries = null;
      target.rvModel = null;
      target.rvColor = null;
      target.llBrand = null;
      target.llEmpty = null;
      target.ivTip = null;
      target.tvTip = null;
      target.frLoading = null;

      // The listeners capture target, so they are removed before the view references are dropped.
      viewTvSeries.setOnClickListener(null);
      viewTvSeries = null;
      viewTvModel.setOnClickListener(null);
      viewTvModel = null;
      viewTvColor.setOnClickListener(null);
      viewTvColor = null;
      viewTvNational.setOnClickListener(null);
      viewTvNational = null;
      viewLlEmpty.setOnClickListener(null);
      viewLlEmpty = null;
      viewRlSearch.setOnClickListener(null);
      viewRlSearch = null;
      viewBtnSearch.setOnClickListener(null);
      viewBtnSearch = null;

      this.target = null;
    }
  }
}
