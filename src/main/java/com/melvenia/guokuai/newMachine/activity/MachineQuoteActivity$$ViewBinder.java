/*
 * Binds the views of MachineQuoteActivity's layout to its public fields and sends clicks on eight
 * of them to its onViewClicked method, following Butter Knife's generated-binder pattern. bind
 * only creates a BindingHolder; the holder's constructor does every lookup and attaches every
 * listener against the given source. The returned Unbinder must be called once later to release
 * those references. The holder keeps its own copy of each clicked view because three of them have
 * no field on the activity, and all listeners still have to be removed on unbind.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.view.View;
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

public class MachineQuoteActivity$$ViewBinder<T extends MachineQuoteActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups and listener wiring happen in the holder's constructor, so the returned object
    // is the only handle for undoing them.
    return new BindingHolder<T>(target, finder, source);
  }

  public static class BindingHolder<T extends MachineQuoteActivity> implements Unbinder {
    public T target;

    /**
     * Each viewX field holds the view that received a click listener, so unbind can detach it; for
     * iv_back, rl_search and btn_search this is the only reference kept.
     */
    public View viewTvSeries;

    public View viewTvModel;

    public View viewTvColor;

    public View viewTvNational;

    public View viewLlEmpty;

    public View viewIvBack;

    public View viewRlSearch;

    public View viewBtnSearch;

    public BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails with an error naming the quoted field if the id is absent from the
      // layout or the view has the wrong type, so the layout and the activity's field types must
      // stay in step.
      target.rvKind = finder.findRequiredViewAsType(source, R.id.rv_kind, "field 'rvKind'", RecyclerView.class);
      target.rvBrand = finder.findRequiredViewAsType(source, R.id.rv_brand, "field 'rvBrand'", SuperRecyclerView.class);
      // The view is looked up once and used for both the field and the listener; castView converts
      // it to the field's declared type.
      view = finder.findRequiredView(source, R.id.tv_series, "field 'tvSeries' and method 'onViewClicked'");
      target.tvSeries = finder.castView(view, R.id.tv_series, "field 'tvSeries'");
      viewTvSeries = view;
      // Every listener calls the same onViewClicked, which tells the sources apart by view id; the
      // debouncing base class suppresses rapid repeat clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel' and method 'onViewClicked'");
      target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
      viewTvModel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_color, "field 'tvColor' and method 'onViewClicked'");
      target.tvColor = finder.castView(view, R.id.tv_color, "field 'tvColor'");
      viewTvColor = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_national, "field 'tvNational' and method 'onViewClicked'");
      target.tvNational = finder.castView(view, R.id.tv_national, "field 'tvNational'");
      viewTvNational = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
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
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.ivTip = finder.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // These three views have no activity field and are bound only for their click handler.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewIvBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
      viewRlSearch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
      viewBtnSearch = view;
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
      // A second unbind throws instead of doing nothing, because target is cleared at the end of
      // the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the activity's fields lets the views be released; any activity code that reads
      // them after unbind gets null.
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

      // Listeners are detached before the references are dropped, because each anonymous listener
      // holds the activity and would otherwise keep it reachable from its view.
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
      viewIvBack.setOnClickListener(null);
      viewIvBack = null;
      viewRlSearch.setOnClickListener(null);
      viewRlSearch = null;
      viewBtnSearch.setOnClickListener(null);
      viewBtnSearch = null;

      this.target = null;
    }
  }
}
