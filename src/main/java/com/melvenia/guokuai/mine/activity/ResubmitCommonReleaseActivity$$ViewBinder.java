/*
 * Binds the views of the resubmit-release screen into the activity's fields and routes clicks on
 * the add-image, release and back views to the activity's onClick. bind builds an
 * ActivityUnbinder, and that object does every lookup and listener setup in its constructor. The
 * unbinder keeps the clickable views so that unbind can later null the activity's fields and
 * detach the listeners. unbind may run only once.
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

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.FlowLayout;

public class ResubmitCommonReleaseActivity$$ViewBinder<T extends ResubmitCommonReleaseActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned unbinder has already finished binding when it is returned, because all the
        // work happens in its constructor.
        return new ActivityUnbinder<T>(target, finder, source);
    }

    public static class ActivityUnbinder<T extends ResubmitCommonReleaseActivity> implements Unbinder {
        public T target;

        /**
         * The clickable views are kept here as well as on the target, so unbind can reach them
         * after it has nulled the target's fields.
         */
        public View ivAddView;

        public View btnReleaseView;

        /**
         * iv_back has no field on the activity, so this reference is the only way to detach its
         * listener later.
         */
        public View ivBackView;

        public ActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.edtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
            target.flImg = finder.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FlowLayout.class);
            // findRequiredView is used here instead of findRequiredViewAsType because the same
            // view serves both as a field and as a click source. The description string appears in
            // the error thrown when the id is missing from the layout.
            view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
            target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
            ivAddView = view;
            ((android.view.View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onClick'");
            target.btnRelease = finder.castView(view, R.id.btn_release, "field 'btnRelease'");
            btnReleaseView = view;
            ((android.view.View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
            // Only the click method is bound for iv_back, so no target field is assigned.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
            ivBackView = view;
            ((android.view.View) view).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call finds target null and throws, so it can't clear the bindings
            // twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvTitle = null;
            target.edtContent = null;
            target.flImg = null;
            target.ivAdd = null;
            target.btnRelease = null;
            target.tvTips = null;

            // The listeners are removed because each anonymous listener holds the target;
            // otherwise the views would keep the activity reachable.
            ivAddView.setOnClickListener(null);
            ivAddView = null;
            btnReleaseView.setOnClickListener(null);
            btnReleaseView = null;
            ivBackView.setOnClickListener(null);
            ivBackView = null;

            this.target = null;
        }
    }
}
