/*
 * Connects the release screen's layout views to the activity's fields and sends taps on four views
 * to its onClick, then undoes all of it in unbind. bind creates an unbinder whose constructor
 * looks up each view by id in source and stores it on the target. For each clickable view it also
 * keeps a reference so the listener can be removed later. unbind can run only once: it clears the
 * target's view fields, detaches the four listeners, then drops the target.
 */
package com.melvenia.guokuai.release.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.FlowLayout;

/**
 * The finder and source are passed in by ButterKnife; the returned unbinder owns every binding
 * made here.
 */
public class ReleaseCommonActivity$$ViewBinder<T extends com.melvenia.guokuai.release.activity.ReleaseCommonActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ReleaseCommonActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the four clicked views so unbind can reverse exactly what the constructor
   * set up.
   */
  public static class ReleaseCommonActivityUnbinder<T extends com.melvenia.guokuai.release.activity.ReleaseCommonActivity> implements Unbinder {
    public T target;

    public View viewIvAdd;

    public View viewBtnRelease;

    public View viewIvRightRelease;

    public View viewIvBack;

    /**
     * Each quoted text names the field or method that needed the view and is used in the failure
     * report when a required id is absent from source.
     */
    public ReleaseCommonActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      target.edtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
      view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
      target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
      viewIvAdd = view;
      // The debouncing listener ignores further taps until the current click has been handled, so
      // a quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.flImg = finder.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FlowLayout.class);
      view = finder.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onClick'");
      target.btnRelease = finder.castView(view, R.id.btn_release, "field 'btnRelease'");
      viewBtnRelease = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_right_release, "field 'ivRightRelease' and method 'onClick'");
      target.ivRightRelease = finder.castView(view, R.id.iv_right_release, "field 'ivRightRelease'");
      viewIvRightRelease = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The back button gets only a click handler, because the target has no field for it; unbind
      // just removes its listener.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      viewIvBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvTips = null;
      target.edtContent = null;
      target.ivAdd = null;
      target.flImg = null;
      target.btnRelease = null;
      target.ivRightRelease = null;

      // Listeners are cleared before the references are dropped, so the views stop calling into
      // the target.
      viewIvAdd.setOnClickListener(null);
      viewIvAdd = null;
      viewBtnRelease.setOnClickListener(null);
      viewBtnRelease = null;
      viewIvRightRelease.setOnClickListener(null);
      viewIvRightRelease = null;
      viewIvBack.setOnClickListener(null);
      viewIvBack = null;

      this.target = null;
    }
  }
}
