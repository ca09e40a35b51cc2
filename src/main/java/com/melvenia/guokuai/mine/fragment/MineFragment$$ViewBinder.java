/*
 * Connects MineFragment's fields and click handling to the views found in a source object through
 * a Finder. bind returns a FieldUnbinder whose constructor looks up each required view by id,
 * stores the typed views on the target's public fields, and attaches a debouncing click listener
 * to twelve of them that forwards to target.onViewClicked. The unbinder keeps its own reference to
 * every clickable view, so unbind can detach the listeners even for views the target has no field
 * for. unbind may run only once: it clears the target fields, the listeners and finally target, so
 * a second call throws.
 */
package com.melvenia.guokuai.mine.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;

public class MineFragment$$ViewBinder<T extends com.melvenia.guokuai.mine.fragment.MineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle for releasing these bindings; MineFragment keeps it
    // and calls unbind from onDestroyView.
    return new FieldUnbinder<>(target, finder, source);
  }

  public static class FieldUnbinder<T extends com.melvenia.guokuai.mine.fragment.MineFragment> implements Unbinder {
    /**
     * A null target marks the bindings as already released; unbind checks it first.
     */
    public T target;

    /**
     * These View fields hold only the clickable views, so their listeners can be removed in
     * unbind. Some of them, such as ivSetView, are never stored on the target at all.
     */
    public View llInviteView;

    public View llAgentView;

    public View ivSetView;

    public View llUserInfoView;

    public View tvFinishInfoView;

    public View tvMyReleaseView;

    public View tvMyBuyingView;

    public View llRegionView;

    public View tvContactCsView;

    public View tvProposalView;

    public View tvMyFollowView;

    public View tvMySetTopView;

    public FieldUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails if the id is missing from source. The quoted description names
      // the field in that error message.
      target.tvId = finder.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
      target.sdvHead = finder.findRequiredViewAsType(source, R.id.sdv_head, "field 'sdvHead'", SimpleDraweeView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
      target.tvInviteCode = finder.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
      // The view is looked up once and used for both the llInvite field and the click binding,
      // which is why the description names the field and the method.
      View view = finder.findRequiredView(source, R.id.ll_invite, "field 'llInvite' and method 'onViewClicked'");
      target.llInvite = finder.castView(view, R.id.ll_invite, "field 'llInvite'");
      llInviteView = view;
      // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
      // quick double tap starts at most one screen.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // All twelve listeners call the same method, and MineFragment tells the sources apart
          // with v.getId().
          target.onViewClicked(v);
        }
      });
      target.tvRegion = finder.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
      target.rlRoot = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.ll_agent, "field 'llAgent' and method 'onViewClicked'");
      target.llAgent = finder.castView(view, R.id.ll_agent, "field 'llAgent'");
      llAgentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.llGuarantee = finder.findRequiredViewAsType(source, R.id.ll_guarantee, "field 'llGuarantee'", LinearLayout.class);
      target.ivFlag = finder.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
      target.tvGuaranteeAmount = finder.findRequiredViewAsType(source, R.id.tv_guarantee_amount, "field 'tvGuaranteeAmount'", TextView.class);
      // iv_set is bound only for clicks and has no field on the target, so ivSetView is the only
      // reference to it.
      view = finder.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
      ivSetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_user_info, "method 'onViewClicked'");
      llUserInfoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_finish_info, "method 'onViewClicked'");
      tvFinishInfoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_my_release, "method 'onViewClicked'");
      tvMyReleaseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_my_buying, "method 'onViewClicked'");
      tvMyBuyingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_region, "method 'onViewClicked'");
      llRegionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_contact_cs, "method 'onViewClicked'");
      tvContactCsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_proposal, "method 'onViewClicked'");
      tvProposalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_my_follow, "method 'onViewClicked'");
      tvMyFollowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_my_set_top, "method 'onViewClicked'");
      tvMySetTopView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      // This guard makes a repeated unbind fail loudly rather than pass silently on the null
      // target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing these fields drops the target's references to the view hierarchy. Afterwards the
      // fields stay null until bind runs again on a new view.
      target.tvId = null;
      target.sdvHead = null;
      target.tvName = null;
      target.tvMobile = null;
      target.tvInviteCode = null;
      target.llInvite = null;
      target.tvRegion = null;
      target.rlRoot = null;
      target.frLoading = null;
      target.llAgent = null;
      target.llGuarantee = null;
      target.ivFlag = null;
      target.tvGuaranteeAmount = null;

      // The listener is removed before the reference is dropped, because each anonymous listener
      // captures target and the view would otherwise keep the fragment alive.
      llInviteView.setOnClickListener(null);
      llInviteView = null;
      llAgentView.setOnClickListener(null);
      llAgentView = null;
      ivSetView.setOnClickListener(null);
      ivSetView = null;
      llUserInfoView.setOnClickListener(null);
      llUserInfoView = null;
      tvFinishInfoView.setOnClickListener(null);
      tvFinishInfoView = null;
      tvMyReleaseView.setOnClickListener(null);
      tvMyReleaseView = null;
      tvMyBuyingView.setOnClickListener(null);
      tvMyBuyingView = null;
      llRegionView.setOnClickListener(null);
      llRegionView = null;
      tvContactCsView.setOnClickListener(null);
      tvContactCsView = null;
      tvProposalView.setOnClickListener(null);
      tvProposalView = null;
      tvMyFollowView.setOnClickListener(null);
      tvMyFollowView = null;
      tvMySetTopView.setOnClickListener(null);
      tvMySetTopView = null;

      // target is cleared last, so the guard above only trips after a full, successful unbind.
      this.target = null;
    }
  }
}
