/*
 * Wires ReleaseResourceActivity to its layout. bind returns a Binding whose constructor looks up
 * each view by id in the given source, stores typed references in the activity's fields and sends
 * clicks on nine views to the activity's single onClick. The Binding keeps its own references to
 * the clickable views so that unbind can later detach their listeners and null both those
 * references and the activity's view fields. bind must run after the layout is set, because every
 * lookup is required, and each Binding can be unbound only once.
 */
package com.melvenia.guokuai.release.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.FlowLayout;

/**
 * Holds no state, and each call to bind makes a fresh Binding, so one binder instance can serve
 * any number of activity instances.
 */
public class ReleaseResourceActivity$$ViewBinder<T extends ReleaseResourceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  /**
   * Holds the target and the clicked views for one bind call, so that unbind can undo exactly what
   * the constructor set up.
   */
  protected static class Binding<T extends ReleaseResourceActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; a null value here is how a second
     * unbind is detected.
     */
    private T target;

    /**
     * Kept only so unbind can remove the click listener; the activity field that holds the same
     * view is cleared separately.
     */
    private View tvBrandView;

    private View tvModelView;

    private View tvCapacityView;

    private View ivAddView;

    private View btnReleaseView;

    private View ivBackView;

    private View ivReduceView;

    private View ivPlusView;

    private View ivReleaseView;

    /**
     * Lookups run in a fixed order and each one is required, so the first id missing from the
     * source throws and leaves the later fields unset.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // The quoted description is used only in the exception message when the view is missing or
      // has the wrong type.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand' and method 'onClick'");
      // castView casts to the declared type of tvBrand; the same view object is both stored in the
      // activity and given a listener.
      target.tvBrand = finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
      tvBrandView = view;
      // The debouncing listener drops repeat clicks that arrive in quick succession, then forwards
      // to the activity's onClick, which dispatches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel' and method 'onClick'");
      target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
      tvModelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_capacity, "field 'tvCapacity' and method 'onClick'");
      target.tvCapacity = finder.castView(view, R.id.tv_capacity, "field 'tvCapacity'");
      tvCapacityView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      // Views without a click handler are looked up and cast in one call and need no Binding
      // field.
      target.edtCount = finder.findRequiredViewAsType(source, R.id.edt_count, "field 'edtCount'", EditText.class);
      target.edtAmount = finder.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
      target.edtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
      view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
      target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
      ivAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onClick'");
      target.btnRelease = finder.castView(view, R.id.btn_release, "field 'btnRelease'");
      btnReleaseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.rlRoot = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
      target.flImg = finder.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FlowLayout.class);
      target.svContent = finder.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
      target.tvRemind = finder.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
      target.tvReleaseTips = finder.findRequiredViewAsType(source, R.id.tv_release_tips, "field 'tvReleaseTips'", TextView.class);
      // These four views only get a click handler; the activity has no field for them, so only the
      // Binding holds them.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      ivBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_reduce, "method 'onClick'");
      ivReduceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_plus, "method 'onClick'");
      ivPlusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_release, "method 'onClick'");
      ivReleaseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    /**
     * Reverses the constructor: it nulls the activity fields first, then removes each listener and
     * releases each held view.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvBrand = null;
      target.tvModel = null;
      target.tvCapacity = null;
      target.edtCount = null;
      target.edtAmount = null;
      target.edtContent = null;
      target.ivAdd = null;
      target.btnRelease = null;
      target.rlRoot = null;
      target.flImg = null;
      target.svContent = null;
      target.tvRemind = null;
      target.tvReleaseTips = null;

      // Removing the listener drops the anonymous listener's reference to target, so the view no
      // longer keeps the activity reachable.
      tvBrandView.setOnClickListener(null);
      tvBrandView = null;
      tvModelView.setOnClickListener(null);
      tvModelView = null;
      tvCapacityView.setOnClickListener(null);
      tvCapacityView = null;
      ivAddView.setOnClickListener(null);
      ivAddView = null;
      btnReleaseView.setOnClickListener(null);
      btnReleaseView = null;
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      ivReduceView.setOnClickListener(null);
      ivReduceView = null;
      ivPlusView.setOnClickListener(null);
      ivPlusView = null;
      ivReleaseView.setOnClickListener(null);
      ivReleaseView = null;

      // Cleared last, which both releases the activity and arms the double-unbind check.
      this.target = null;
    }
  }
}
