/*
 * Binds CaptureActivity's views for ButterKnife. bind creates an ActivityUnbinder whose
 * constructor looks up seven views by id into the activity's public fields. It also attaches a
 * debouncing click listener to the light, back and album views, which forwards to the activity's
 * onClick. unbind reverses this by nulling the fields and listeners, and it can succeed only once.
 */
package com.melvenia.guokuai.qrcode.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class CaptureActivity$$ViewBinder<T extends CaptureActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the three clickable views so unbind can detach their listeners after the target's fields
   * are gone.
   */
  public static class ActivityUnbinder<T extends CaptureActivity> implements Unbinder {
    public T target;

    public View viewLight;

    public View viewLeft;

    public View viewAlbum;

    public ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the member in the exception the finder throws when the id is
      // missing from the layout.
      target.sfvQrdecoder = finder.findRequiredViewAsType(source, R.id.sfv_qrdecoder, "field 'sfvQrdecoder'", SurfaceView.class);
      target.ivTop = finder.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
      target.ivScanLine = finder.findRequiredViewAsType(source, R.id.iv_scan_line, "field 'ivScanLine'", ImageView.class);
      target.rlCropView = finder.findRequiredViewAsType(source, R.id.rl_crop_view, "field 'rlCropView'", RelativeLayout.class);
      target.rlContainer = finder.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
      target.rlTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_light, "method 'onClick'");
      viewLight = view;
      // DebouncingOnClickListener drops a click that follows right after another, so a fast double
      // tap runs onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
      viewLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_album, "method 'onClick'");
      viewAlbum = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sfvQrdecoder = null;
      target.ivTop = null;
      target.ivScanLine = null;
      target.rlCropView = null;
      target.rlContainer = null;
      target.rlTitle = null;
      target.tvTip = null;

      // Listeners are removed before the references are dropped, so the views keep no callbacks
      // into the activity.
      viewLight.setOnClickListener(null);
      viewLight = null;
      viewLeft.setOnClickListener(null);
      viewLeft = null;
      viewAlbum.setOnClickListener(null);
      viewAlbum = null;

      this.target = null;
    }
  }
}
