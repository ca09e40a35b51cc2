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
 * Binds the activity's view fields and routes its clicks to onClick. findRequired lookups throw if
 * the layout lacks an id.
 */
public class ReleaseBuyingActivity$$ViewBinder<T extends com.melvenia.guokuai.release.activity.ReleaseBuyingActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder paramFinder, T paramT, Object paramObject)
  {
    return new ReleaseBuyingBinding(paramT, paramFinder, paramObject);
  }

  /**
   * Holds the clickable views so unbind can detach their listeners.
   */
  public static class ReleaseBuyingBinding<T extends ReleaseBuyingActivity> implements Unbinder {
    public T target;
    public View viewTvBrand;
    public View viewTvModel;
    public View viewTvCapacity;
    public View viewBtnRelease;
    public View viewIvBack;
    public View viewIvReduce;
    public View viewIvPlus;
    public View viewIvRelease;

    public ReleaseBuyingBinding(final T target, Finder paramFinder, Object paramObject)
    {
      this.target = target;

      target.tvTitle = ((TextView)paramFinder.findRequiredViewAsType(paramObject, R.id.tv_title, "field 'tvTitle'", TextView.class));
      View localView = paramFinder.findRequiredView(paramObject, R.id.tv_brand, "field 'tvBrand' and method 'onClick'");
      target.tvBrand = ((TextView)paramFinder.castView(localView, R.id.tv_brand, "field 'tvBrand'"));
      this.viewTvBrand = localView;
      // Rapid repeat taps are filtered before reaching onClick. The activity replaces the release
      // button's listener with itself after a submit, so that debounce no longer applies to it.
      localView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View paramAnonymousView) {
          target.onClick(paramAnonymousView);
        }
      });
      localView = paramFinder.findRequiredView(paramObject, R.id.tv_model, "field 'tvModel' and method 'onClick'");
      target.tvModel = ((TextView)paramFinder.castView(localView, R.id.tv_model, "field 'tvModel'"));
      this.viewTvModel = localView;
      localView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View paramAnonymousView) {
          target.onClick(paramAnonymousView);
        }
      });
      localView = paramFinder.findRequiredView(paramObject, R.id.tv_capacity, "field 'tvCapacity' and method 'onClick'");
      target.tvCapacity = ((TextView)paramFinder.castView(localView, R.id.tv_capacity, "field 'tvCapacity'"));
      this.viewTvCapacity = localView;
      localView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View paramAnonymousView) {
          target.onClick(paramAnonymousView);
        }
      });
      target.edtCount = ((EditText)paramFinder.findRequiredViewAsType(paramObject, R.id.edt_count, "field 'edtCount'", EditText.class));
      target.edtAmount = ((EditText)paramFinder.findRequiredViewAsType(paramObject, R.id.edt_amount, "field 'edtAmount'", EditText.class));
      target.edtContent = ((EditText)paramFinder.findRequiredViewAsType(paramObject, R.id.edt_content, "field 'edtContent'", EditText.class));
      localView = paramFinder.findRequiredView(paramObject, R.id.btn_release, "field 'btnRelease' and method 'onClick'");
      target.btnRelease = ((Button)paramFinder.castView(localView, R.id.btn_release, "field 'btnRelease'"));
      this.viewBtnRelease = localView;
      localView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View paramAnonymousView) {
          target.onClick(paramAnonymousView);
        }
      });
      target.rlRoot = ((RelativeLayout)paramFinder.findRequiredViewAsType(paramObject, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class));
      target.tvRemind = ((TextView)paramFinder.findRequiredViewAsType(paramObject, R.id.tv_remind, "field 'tvRemind'", TextView.class));
      target.tvReleaseTips = ((TextView)paramFinder.findRequiredViewAsType(paramObject, R.id.tv_release_tips, "field 'tvReleaseTips'", TextView.class));

      // These views are used only for clicks and have no field on the activity.
      localView = paramFinder.findRequiredView(paramObject, R.id.iv_back, "method 'onClick'");
      this.viewIvBack = localView;
      localView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View paramAnonymousView) {
          target.onClick(paramAnonymousView);
        }
      });
      localView = paramFinder.findRequiredView(paramObject, R.id.iv_reduce, "method 'onClick'");
      this.viewIvReduce = localView;
      localView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View paramAnonymousView) {
          target.onClick(paramAnonymousView);
        }
      });
      localView = paramFinder.findRequiredView(paramObject, R.id.iv_plus, "method 'onClick'");
      this.viewIvPlus = localView;
      localView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View paramAnonymousView) {
          target.onClick(paramAnonymousView);
        }
      });
      localView = paramFinder.findRequiredView(paramObject, R.id.iv_release, "method 'onClick'");
      this.viewIvRelease = localView;
      localView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View paramAnonymousView) {
          target.onClick(paramAnonymousView);
        }
      });
    }

    /**
     * A second call throws because target is already null. The activity's view fields and every
     * listener set here are cleared.
     */
    @Override
    public void unbind()
    {
      ReleaseBuyingActivity localReleaseBuyingActivity = (ReleaseBuyingActivity)this.target;
      if (localReleaseBuyingActivity == null) throw new IllegalStateException("Bindings already cleared.");

      localReleaseBuyingActivity.tvTitle = null;
      localReleaseBuyingActivity.tvBrand = null;
      localReleaseBuyingActivity.tvModel = null;
      localReleaseBuyingActivity.tvCapacity = null;
      localReleaseBuyingActivity.edtCount = null;
      localReleaseBuyingActivity.edtAmount = null;
      localReleaseBuyingActivity.edtContent = null;
      localReleaseBuyingActivity.btnRelease = null;
      localReleaseBuyingActivity.rlRoot = null;
      localReleaseBuyingActivity.tvRemind = null;
      localReleaseBuyingActivity.tvReleaseTips = null;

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

      this.target = null;
    }
  }
}
