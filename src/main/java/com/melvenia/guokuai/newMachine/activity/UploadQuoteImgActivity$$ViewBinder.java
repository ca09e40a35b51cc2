/*
 * Binds UploadQuoteImgActivity's views and click handling for ButterKnife. bind creates an
 * ActivityBinding, whose constructor looks up each required view in source, stores it in the
 * matching target field and sends clicks on the add, confirm and back views to target.onClick
 * through a DebouncingOnClickListener. The binding keeps its own references to the three clickable
 * views so unbind can detach their listeners. unbind then clears every field it set, and a second
 * call throws.
 */
package com.melvenia.guokuai.newMachine.activity;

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

public class UploadQuoteImgActivity$$ViewBinder<T extends UploadQuoteImgActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views between bind and unbind. target doubles as the "still
   * bound" flag: unbind checks it and then sets it to null.
   */
  public static class ActivityBinding<T extends UploadQuoteImgActivity> implements Unbinder {
    public T target;

    public View ivAddView;

    public View btnConfirmUploadView;

    public View ivBackView;

    public ActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.edtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
      view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
      target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
      ivAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.flImg = finder.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FlowLayout.class);
      view = finder.findRequiredView(source, R.id.btn_confirm_upload, "field 'btnConfirmUpload' and method 'onClick'");
      target.btnConfirmUpload = finder.castView(view, R.id.btn_confirm_upload, "field 'btnConfirmUpload'");
      btnConfirmUploadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The back view gets only a click listener and no target field, so unbind only needs to
      // clear its listener.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      ivBackView = view;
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
      // A null target means unbind already ran, so a repeated unbind fails fast with
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.edtContent = null;
      target.ivAdd = null;
      target.flImg = null;
      target.btnConfirmUpload = null;

      ivAddView.setOnClickListener(null);
      ivAddView = null;
      btnConfirmUploadView.setOnClickListener(null);
      btnConfirmUploadView = null;
      ivBackView.setOnClickListener(null);
      ivBackView = null;

      this.target = null;
    }
  }
}
