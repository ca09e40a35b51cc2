package app.util;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Lets the links in a TextView take taps while every other touch goes on to the view's parent,
 * so a list item under the text still gets its own click.
 */
public class LinkTouchListener implements View.OnTouchListener {

    /**
     * Returns true only for a touch on a ClickableSpan; the span's onClick runs on ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) v;
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = textView.getLayout();
        if (layout == null) {
            return false;
        }
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch right of the line's last character is not on a link.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            spans[0].onClick(textView);
        }
        return true;
    }
}
