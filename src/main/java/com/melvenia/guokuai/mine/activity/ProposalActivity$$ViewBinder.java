/*
 * Connects a ProposalActivity to the views of its layout and routes their clicks back to it. bind
 * creates an unbinder. Its constructor looks up each required view in source through the Finder,
 * stores it in the activity's public fields, and attaches a DebouncingOnClickListener that
 * forwards to target.onClick. The clickable views are also kept in the unbinder's own fields, so
 * unbind can detach their listeners after the activity fields are cleared. Each unbinder can be
 * unbound once; a second call finds target null and throws.
 */
package com.melvenia.guokuai.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class ProposalActivity$$ViewBinder<T extends ProposalActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a fresh unbinder holding its own view references; all lookups and listener
    // wiring happen inside its constructor, so a missing required view fails at bind time, and the
    // description string names the field or method concerned.
    return new ProposalActivityUnbinder<>(target, finder, source);
  }

  public static class ProposalActivityUnbinder<T extends ProposalActivity> implements Unbinder {
    /**
     * Stays non-null from construction until unbind, where a null value marks the bindings as
     * already cleared.
     */
    public T target;

    /**
     * These six fields hold every view that got a click listener, including the back icon, which
     * has no activity field, so unbind can still reach them after the activity references are
     * nulled.
     */
    public View viewOpinion;

    public View viewFault;

    public View viewComplaint;

    public View viewOther;

    public View viewSubmit;

    public View viewBack;

    public ProposalActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      // One lookup serves both the field and the click binding; castView then casts that same view
      // to the field's declared type.
      view = finder.findRequiredView(source, R.id.tv_opinion, "field 'tvOpinion' and method 'onClick'");
      target.tvOpinion = finder.castView(view, R.id.tv_opinion, "field 'tvOpinion'");
      viewOpinion = view;
      // The debouncing listener suppresses rapid repeat clicks before calling the shared onClick,
      // which tells the views apart by their id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_fault, "field 'tvFault' and method 'onClick'");
      target.tvFault = finder.castView(view, R.id.tv_fault, "field 'tvFault'");
      viewFault = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_complaint, "field 'tvComplaint' and method 'onClick'");
      target.tvComplaint = finder.castView(view, R.id.tv_complaint, "field 'tvComplaint'");
      viewComplaint = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_other, "field 'tvOther' and method 'onClick'");
      target.tvOther = finder.castView(view, R.id.tv_other, "field 'tvOther'");
      viewOther = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType looks the view up and casts it in one call; the content box
      // receives no listener.
      target.edtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
      // The activity later replaces this button's listener with null or with itself during a
      // submission, so unbind clears whatever listener is set at that moment.
      view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
      target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
      viewSubmit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The back icon is only a click source, so only viewBack keeps a reference to it.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // target is nulled at the end of unbind, so a repeated call throws here before anything is
      // touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvTitle = null;
      target.tvOpinion = null;
      target.tvFault = null;
      target.tvComplaint = null;
      target.tvOther = null;
      target.edtContent = null;
      target.btnSubmit = null;

      // Removing the listeners drops the anonymous classes that capture target, so these views no
      // longer keep the activity reachable.
      viewOpinion.setOnClickListener(null);
      viewOpinion = null;
      viewFault.setOnClickListener(null);
      viewFault = null;
      viewComplaint.setOnClickListener(null);
      viewComplaint = null;
      viewOther.setOnClickListener(null);
      viewOther = null;
      viewSubmit.setOnClickListener(null);
      viewSubmit = null;
      viewBack.setOnClickListener(null);
      viewBack = null;

      this.target = null;
    }
  }
}
