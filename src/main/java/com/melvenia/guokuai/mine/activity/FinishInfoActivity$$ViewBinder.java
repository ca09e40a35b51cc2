/*
 * Connects FinishInfoActivity's view fields and click handling. bind returns an InnerUnbinder
 * whose constructor looks up each required view in source, assigns the typed fields on the target,
 * and sends clicks from five views to the target's onViewClicked through debouncing listeners. The
 * unbinder keeps its own references to those five views so that unbind can remove their listeners.
 * unbind then nulls the target's fields and its own, and it can run only once per binding.
 */
package com.melvenia.guokuai.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.FlowLayout;

/**
 * Each call to bind builds a new InnerUnbinder, so every binding has to be released through the
 * Unbinder returned by that same call.
 */
public class FinishInfoActivity$$ViewBinder<T extends FinishInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FinishInfoActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target and the five views that received click listeners. A null target is what
   * marks the bindings as cleared.
   */
  public static class InnerUnbinder<T extends FinishInfoActivity> implements Unbinder {
    public T target;

    /**
     * These five fields also keep the views whose ids have no field on the target (back, head,
     * region), because unbind must still reach them to remove their listeners.
     */
    public View viewSubmit;

    public View viewAdd;

    public View viewBack;

    public View viewHead;

    public View viewRegion;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws an exception naming the field if the id is missing from the
      // layout or the view has the wrong type. Removing any of these ids from the layout therefore
      // breaks binding inside onCreate.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.sdvHead = finder.findRequiredViewAsType(source, R.id.sdv_head, "field 'sdvHead'", SimpleDraweeView.class);
      target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
      target.edtWechat = finder.findRequiredViewAsType(source, R.id.edt_wechat, "field 'edtWechat'", EditText.class);
      target.edtCompany = finder.findRequiredViewAsType(source, R.id.edt_company, "field 'edtCompany'", EditText.class);
      target.edtAddress = finder.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
      target.flImg = finder.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FlowLayout.class);
      // Submit and add are both a field and a click target. The view is found once, cast into the
      // field, and kept here for later listener removal.
      view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
      target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
      viewSubmit = view;
      // DebouncingOnClickListener ignores further clicks on any debounced view until the main
      // thread runs its re-enable step. A quick double tap on submit therefore reaches
      // onViewClicked only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
      target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
      viewAdd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvRegion = finder.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
      target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      // Back, head and region have no field on the target, so only a listener is attached and the
      // view is remembered for unbind.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_head, "method 'onViewClicked'");
      viewHead = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_region, "method 'onViewClicked'");
      viewRegion = view;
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
      // A second unbind finds target already null and throws instead of touching views that were
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.sdvHead = null;
      target.tvMobile = null;
      target.edtWechat = null;
      target.edtCompany = null;
      target.edtAddress = null;
      target.flImg = null;
      target.btnSubmit = null;
      target.ivAdd = null;
      target.tvRegion = null;
      target.tvTips = null;

      // Listeners are detached before the references are dropped, so the views stop holding
      // callbacks that capture the target.
      viewSubmit.setOnClickListener(null);
      viewSubmit = null;
      viewAdd.setOnClickListener(null);
      viewAdd = null;
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewHead.setOnClickListener(null);
      viewHead = null;
      viewRegion.setOnClickListener(null);
      viewRegion = null;
      this.target = null;
    }
  }
}
