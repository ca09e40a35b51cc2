/*
 * Shows a clear icon in the end compound-drawable slot while the field has focus and holds text,
 * and empties the field when a finger lifts over that icon. Text changes and focus changes both
 * run one visibility check, which swaps only the end slot and keeps the start, top and bottom
 * drawables as the layout set them; the touch handler then tests the lift position against the
 * icon's width.
 */
package com.melvenia.guokuai.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Des:带清除按钮的输入框
 * -----------------------------------------------------------
 * While it has focus and holds text, a clear icon shows at its end; tapping the icon empties the
 * field. The icon set at its start in the layout (e.g. a search icon) stays as it is.
 */
public class ClearableEditTextWithIcon extends AppCompatEditText {

    public Drawable clearDrawable;

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // 图标与文字等高
            int size = (int) (getTextSize() * 1.2f);
            // Bounds must be set before setCompoundDrawablesRelative, which draws each drawable at
            // its own bounds; a 40 px text size gives a 48 px square.
            clearDrawable.setBounds(0, 0, size, size);
        }
        updateClearIcon();
    }

    /**
     * 有焦点且有内容时显示清除按钮
     */
    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = visible ? clearDrawable : null;
        // Index 2 is the end slot; comparing references skips the set call when the slot already
        // holds the wanted drawable.
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also runs from the super constructor, before init has set the icon.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] == clearDrawable
                && clearDrawable != null) {
            // The hit zone is the icon plus the drawable padding, measured in from the end
            // padding: with width 500, right padding 20 and a 58 px zone, a lift at x of 422 or
            // more clears.
            int iconWidth = clearDrawable.getBounds().width() + getCompoundDrawablePadding();
            boolean onIcon;
            // In right-to-left layouts the end slot sits on the left, so the zone is measured from
            // the left padding instead.
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                onIcon = event.getX() <= getPaddingLeft() + iconWidth;
            } else {
                onIcon = event.getX() >= getWidth() - getPaddingRight() - iconWidth;
            }
            if (onIcon) {
                // Clearing fires onTextChanged, which hides the icon again; returning true keeps
                // this lift from reaching the editor's own touch handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
