/*
 * Binds the contact-editing screen's title, door-number field, contact list container and
 * add-contact row into the target's public fields by resource id. Clicks on the add-contact row,
 * the back icon and the save button all go to the target's single onViewClicked through debouncing
 * listeners. bind hands back an unbinder that keeps the three clickable views. Its unbind nulls
 * the target's fields, detaches those listeners and drops its own references, so a second unbind
 * call throws.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;

public class FinishMachineContactActivity$$ViewBinder<T extends FinishMachineContactActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder does every lookup and listener registration in its constructor, so the
        // target's view fields are filled as soon as bind returns.
        return new ContactActivityUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target and each view that got a listener, because unbind has to reach those exact
     * views again to remove the listeners.
     */
    public static class ContactActivityUnbinder<T extends FinishMachineContactActivity> implements Unbinder {
        public T target;

        public View addContactView;

        public View backView;

        public View saveView;

        public ContactActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.edtDoorNum = finder.findRequiredViewAsType(source, R.id.edt_door_num, "field 'edtDoorNum'", EditText.class);
            target.llContact = finder.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
            // One lookup serves both the llAddContact field and the click listener, so the same
            // view instance is cast, stored and wired.
            View view = finder.findRequiredView(source, R.id.ll_add_contact, "field 'llAddContact' and method 'onViewClicked'");
            target.llAddContact = finder.castView(view, R.id.ll_add_contact, "field 'llAddContact'");
            addContactView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            // The back icon and save button only get listeners and no target field, so only the
            // local reference here keeps them reachable for unbind.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
            saveView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target is nulled at the end of unbind, so a null here means unbind already ran
            // once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.tvTitle = null;
            target.edtDoorNum = null;
            target.llContact = null;
            target.llAddContact = null;

            addContactView.setOnClickListener(null);
            addContactView = null;
            backView.setOnClickListener(null);
            backView = null;
            saveView.setOnClickListener(null);
            saveView = null;

            // Clearing the target last lets the check at the top reject a repeated unbind.
            this.target = null;
        }
    }
}
