/*
 * Binds MerchantDetailActivity's view fields and clicks through ButterKnife. bind creates an
 * ActivityUnbinder whose constructor finds every required view in source, casts each into the
 * activity's public fields, and sends clicks on nine views to the activity's single onViewClicked
 * method. The unbinder keeps its own references to those nine clickable views so that unbind can
 * later remove their listeners. unbind nulls the activity's fields, clears the listeners and then
 * drops its own target, so it can run only once per bind.
 */
package com.melvenia.guokuai.merchant.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds no state of its own; all per-binding state lives in the ActivityUnbinder that bind
 * returns.
 */
public class MerchantDetailActivity$$ViewBinder<T extends MerchantDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // A fresh unbinder per call gives each binding its own set of listener references, and source
    // is the root the Finder searches for every id.
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Owns one binding: target stays set until unbind, and the View fields hold the clickable views
   * whose listeners unbind must remove.
   */
  public static class ActivityUnbinder<T extends MerchantDetailActivity> implements Unbinder {
    public T target;

    /**
     * The head image is also stored in target.sdvHead, but it is kept here so that unbind can
     * still clear its listener after the target's fields are nulled.
     */
    public View headView;

    public View resourceView;

    public View buyingView;

    public View followView;

    /**
     * The activity has no field for the back button, so this is its only reference; the same holds
     * for the copy and call buttons below.
     */
    public View backView;

    public View copyAddressView;

    public View copyWechatView;

    public View callMobileView;

    public ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // A scratch reference reused for each view that needs both a field and a click listener.
      View view;
      // findRequiredViewAsType throws if the id is absent from source or the view is not of the
      // given class, and the quoted text names the field in the error message.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.llContent = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
      target.tvCompany = finder.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
      target.tvRegion = finder.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
      // A clickable field's view is found once, cast into the field, kept in headView and given a
      // listener, so the field and the listener refer to the same instance.
      view = finder.findRequiredView(source, R.id.sdv_head, "field 'sdvHead' and method 'onViewClicked'");
      target.sdvHead = finder.castView(view, R.id.sdv_head, "field 'sdvHead'");
      headView = view;
      // The debouncing listener ignores repeat clicks until its reset runs on the main thread,
      // then hands the view to onViewClicked, which chooses its action by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onViewClicked(v);
        }
      });
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
      target.tvWechat = finder.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
      target.hsvImg = finder.findRequiredViewAsType(source, R.id.hsv_img, "field 'hsvImg'", HorizontalScrollView.class);
      target.llImg = finder.findRequiredViewAsType(source, R.id.ll_img, "field 'llImg'", LinearLayout.class);
      // viewBg and vwLine are plain View fields, so findRequiredView is enough and no cast is
      // needed.
      target.viewBg = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
      target.vpPager = finder.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", RecyclerViewPager.class);
      target.tvImgCount = finder.findRequiredViewAsType(source, R.id.tv_img_count, "field 'tvImgCount'", TextView.class);
      target.flyLayout = finder.findRequiredViewAsType(source, R.id.fly_layout, "field 'flyLayout'", FrameLayout.class);
      target.llNoImg = finder.findRequiredViewAsType(source, R.id.ll_no_img, "field 'llNoImg'", LinearLayout.class);
      target.tvId = finder.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
      target.tvResource = finder.findRequiredViewAsType(source, R.id.tv_resource, "field 'tvResource'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_resource, "field 'rlResource' and method 'onViewClicked'");
      target.rlResource = finder.castView(view, R.id.rl_resource, "field 'rlResource'");
      resourceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onViewClicked(v);
        }
      });
      target.tvBuying = finder.findRequiredViewAsType(source, R.id.tv_buying, "field 'tvBuying'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_buying, "field 'rlBuying' and method 'onViewClicked'");
      target.rlBuying = finder.castView(view, R.id.rl_buying, "field 'rlBuying'");
      buyingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onViewClicked(v);
        }
      });
      target.llTab = finder.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
      target.abTop = finder.findRequiredViewAsType(source, R.id.ab_top, "field 'abTop'", AppBarLayout.class);
      target.vpResource = finder.findRequiredViewAsType(source, R.id.vp_resource, "field 'vpResource'", ViewPager.class);
      target.clRoot = finder.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
      target.vwLine = finder.findRequiredView(source, R.id.vw_line, "field 'vwLine'");
      target.llOperate = finder.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
      target.tvFollow = finder.castView(view, R.id.tv_follow, "field 'tvFollow'");
      followView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onViewClicked(v);
        }
      });
      target.llCall = finder.findRequiredViewAsType(source, R.id.ll_call, "field 'llCall'", LinearLayout.class);
      target.llGuarantee = finder.findRequiredViewAsType(source, R.id.ll_guarantee, "field 'llGuarantee'", LinearLayout.class);
      target.ivFlag = finder.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
      target.tvGuaranteeAmount = finder.findRequiredViewAsType(source, R.id.tv_guarantee_amount, "field 'tvGuaranteeAmount'", TextView.class);
      // Views bound only for clicks give a description that names only the method, since no
      // activity field receives them.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_copy_address, "method 'onViewClicked'");
      copyAddressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_copy_wechat, "method 'onViewClicked'");
      copyWechatView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_call_mobile, "method 'onViewClicked'");
      callMobileView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_call, "method 'onViewClicked'");
      // The call icon goes to the same onViewClicked branch as btn_call_mobile.
      callView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onViewClicked(v);
        }
      });
    }

    /**
     * Undoes the constructor. The order is fixed: activity fields first, then listeners through
     * the unbinder's own references, then the target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of calling setOnClickListener on views already set to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the activity fields drops its references into the view tree once the binding ends.
      target.tvTitle = null;
      target.llContent = null;
      target.tvCompany = null;
      target.tvRegion = null;
      target.sdvHead = null;
      target.tvAddress = null;
      target.tvMobile = null;
      target.tvWechat = null;
      target.hsvImg = null;
      target.llImg = null;
      target.viewBg = null;
      target.vpPager = null;
      target.tvImgCount = null;
      target.flyLayout = null;
      target.llNoImg = null;
      target.tvId = null;
      target.tvResource = null;
      target.rlResource = null;
      target.tvBuying = null;
      target.rlBuying = null;
      target.llTab = null;
      target.abTop = null;
      target.vpResource = null;
      target.clRoot = null;
      target.vwLine = null;
      target.llOperate = null;
      target.tvFollow = null;
      target.llCall = null;
      target.llGuarantee = null;
      target.ivFlag = null;
      target.tvGuaranteeAmount = null;

      // Each anonymous listener captures target, so leaving a listener set would keep the activity
      // reachable from its view.
      headView.setOnClickListener(null);
      headView = null;
      resourceView.setOnClickListener(null);
      resourceView = null;
      buyingView.setOnClickListener(null);
      buyingView = null;
      followView.setOnClickListener(null);
      followView = null;
      backView.setOnClickListener(null);
      backView = null;
      copyAddressView.setOnClickListener(null);
      copyAddressView = null;
      copyWechatView.setOnClickListener(null);
      copyWechatView = null;
      callMobileView.setOnClickListener(null);
      callMobileView = null;
      callView.setOnClickListener(null);
      callView = null;

      // Cleared last; this is what makes the guard above reject a repeated call.
      this.target = null;
    }

    public View callView;
  }
}
