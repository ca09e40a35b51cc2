/*
 * Attaches a SetActivity to its layout. It stores seven views in the activity's public fields and
 * gives nine views a DebouncingOnClickListener that forwards to target.onViewClicked. The
 * constructor performs every lookup in order. The unbinder keeps its own reference to each
 * clickable view, because the referee row is the only one of them that also has an activity field.
 * unbind reverses this work once: it nulls the activity fields, removes the nine listeners and
 * clears target, so a second call throws.
 */
package com.melvenia.guokuai.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind gets a new unbinder; all lookups happen in its constructor, and a missing required
    // view fails there.
    return new SetActivityUnbinder<>(target, finder, source);
  }

  public static class SetActivityUnbinder<T extends SetActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    public T target;

    /**
     * viewReferee is the same view as target.llReferee; the other eight listener views are held
     * only by this unbinder.
     */
    public View viewReferee;

    public View viewBack;

    public View viewCache;

    public View viewCheckUpdate;

    public View viewUserProtocol;

    public View viewPrivacyPolicies;

    public View viewLogout;

    public View viewLogoff;

    public View viewNo;

    public SetActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // These are plain field bindings: findRequiredViewAsType looks each view up and casts it to
      // TextView, with no listener attached.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvCache = finder.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
      target.tvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
      target.tvNo = finder.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
      // The referee row is looked up once for both its field and its click handler; castView
      // narrows it to the LinearLayout type of the field.
      view = finder.findRequiredView(source, R.id.ll_referee, "field 'llReferee' and method 'onViewClicked'");
      target.llReferee = finder.castView(view, R.id.ll_referee, "field 'llReferee'");
      viewReferee = view;
      // All nine listeners call the same onViewClicked, which switches on the view id, so every id
      // bound here needs a matching case there to have any effect.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvReferee = finder.findRequiredViewAsType(source, R.id.tv_referee, "field 'tvReferee'", TextView.class);
      // vwLine is declared as a plain View, so the result of findRequiredView is stored without a
      // cast.
      target.vwLine = finder.findRequiredView(source, R.id.vw_line, "field 'vwLine'");
      // From here on, each view only forwards clicks, so the description strings name just the
      // method because there is no field to report.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_cache, "method 'onViewClicked'");
      viewCache = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_check_update, "method 'onViewClicked'");
      viewCheckUpdate = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_user_protocol, "method 'onViewClicked'");
      viewUserProtocol = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_privacy_policies, "method 'onViewClicked'");
      viewPrivacyPolicies = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
      viewLogout = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // The log-off button shares its handler with logout; the activity tells them apart by id.
      view = finder.findRequiredView(source, R.id.btn_logoff, "method 'onViewClicked'");
      viewLogoff = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_no, "method 'onViewClicked'");
      viewNo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // target is nulled at the end of unbind, so calling it twice throws here before anything is
      // touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Nulling the fields means the activity no longer holds its views after unbinding.
      target.tvTitle = null;
      target.tvCache = null;
      target.tvVersion = null;
      target.tvNo = null;
      target.llReferee = null;
      target.tvReferee = null;
      target.vwLine = null;

      // Listeners are removed through this unbinder's own copies, which still point at the views
      // even though llReferee was just nulled; the listeners capture target, so clearing them
      // releases that reference.
      viewReferee.setOnClickListener(null);
      viewReferee = null;
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewCache.setOnClickListener(null);
      viewCache = null;
      viewCheckUpdate.setOnClickListener(null);
      viewCheckUpdate = null;
      viewUserProtocol.setOnClickListener(null);
      viewUserProtocol = null;
      viewPrivacyPolicies.setOnClickListener(null);
      viewPrivacyPolicies = null;
      viewLogout.setOnClickListener(null);
      viewLogout = null;
      viewLogoff.setOnClickListener(null);
      viewLogoff = null;
      viewNo.setOnClickListener(null);
      viewNo = null;

      // Cleared last, only after every listener view has been released.
      this.target = null;
    }
  }
}
