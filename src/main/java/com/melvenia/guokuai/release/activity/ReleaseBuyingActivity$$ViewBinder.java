/*
 * Binds the release-buying screen's views to the activity's fields and sends clicks on eight views
 * to the activity's single onClick method. bind creates a ReleaseBuyingBinding. Its constructor
 * looks up each view in the source and stores the typed views in the target's fields. It also
 * keeps each view that gets a listener, so unbind can detach those listeners later. unbind works
 * once per binding: it clears the target's fields, removes each listener it set and then drops the
 * target, so a second call throws.
 */
package com.melvenia.guokuai.release.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

/**
 * Entry point for binding; the generic bound lets the binding write straight into the activity's
 * typed fields.
 */
public class ReleaseBuyingActivity$$ViewBinder<T extends com.melvenia.guokuai.release.activity.ReleaseBuyingActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new ReleaseBuyingBinding(target, finder, source);
  }

  /**
   * Holds the target plus every view that received a click listener, so unbind can detach exactly
   * those listeners.
   */
  public static class ReleaseBuyingBinding<T extends ReleaseBuyingActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as a sign that it already
     * ran.
     */
    public T target;
    public View viewTvBrand;
    public View viewTvModel;
    public View viewTvCapacity;
    public View viewBtnRelease;
    /**
     * The four image views from here down are click sources only and have no field on the target,
     * so these references are the only way to reach them for unbinding.
     */
    public View viewIvBack;
    public View viewIvReduce;
    public View viewIvPlus;
    public View viewIvRelease;

    public ReleaseBuyingBinding(final T target, Finder finder, Object source)
    {
      this.target = target;

      // These are required lookups: a view missing from the layout makes binding fail at this
      // point instead of leaving a null field for later code to trip over.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      // A view that is both a field and a click source is fetched once as a plain View and then
      // cast for the field, so the same instance gets the listener.
      View view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand' and method 'onClick'");
      target.tvBrand = finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
      this.viewTvBrand = view;
      // Each listener only forwards to target.onClick, which switches on the view id; the
      // debouncing base class filters out rapid repeat taps.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel' and method 'onClick'");
      target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
      this.viewTvModel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_capacity, "field 'tvCapacity' and method 'onClick'");
      target.tvCapacity = finder.castView(view, R.id.tv_capacity, "field 'tvCapacity'");
      this.viewTvCapacity = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.edtCount = finder.findRequiredViewAsType(source, R.id.edt_count, "field 'edtCount'", EditText.class);
      target.edtAmount = finder.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
      target.edtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onClick'");
      target.btnRelease = finder.castView(view, R.id.btn_release, "field 'btnRelease'");
      this.viewBtnRelease = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rlRoot = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
      target.tvRemind = finder.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
      target.tvReleaseTips = finder.findRequiredViewAsType(source, R.id.tv_release_tips, "field 'tvReleaseTips'", TextView.class);

      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      this.viewIvBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_reduce, "method 'onClick'");
      this.viewIvReduce = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_plus, "method 'onClick'");
      this.viewIvPlus = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_release, "method 'onClick'");
      this.viewIvRelease = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind()
    {
      // Copying into a local lets the null check and all the clearing below use one reference.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Target fields are cleared first so the activity stops holding views once the bindings are
      // released.
      target.tvTitle = null;
      target.tvBrand = null;
      target.tvModel = null;
      target.tvCapacity = null;
      target.edtCount = null;
      target.edtAmount = null;
      target.edtContent = null;
      target.btnRelease = null;
      target.rlRoot = null;
      target.tvRemind = null;
      target.tvReleaseTips = null;

      // Each listener is removed before its stored view is dropped; dropping the view first would
      // leave the forwarding listener attached, still calling into the target.
      this.viewTvBrand.setOnClickListener(null);
      this.viewTvBrand = null;
      this.viewTvModel.setOnClickListener(null);
      this.viewTvModel = null;
      this.viewTvCapacity.setOnClickListener(null);
      this.viewTvCapacity = null;
      this.viewBtnRelease.setOnClickListener(null);
      this.viewBtnRelease = null;
      this.viewIvBack.setOnClickListener(null);
      this.viewIvBack = null;
      this.viewIvReduce.setOnClickListener(null);
      this.viewIvReduce = null;
      this.viewIvPlus.setOnClickListener(null);
      this.viewIvPlus = null;
      this.viewIvRelease.setOnClickListener(null);
      this.viewIvRelease = null;

      // Cleared last; any later unbind call now hits the null check and throws.
      this.target = null;
    }
  }
}
