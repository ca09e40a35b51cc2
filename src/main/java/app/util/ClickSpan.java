package app.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A clickable span that hands its tag to the listener. It draws no underline and leaves the text
 * colour to whatever colour span the caller sets over the same range.
 */
public class ClickSpan extends ClickableSpan {

    public interface ClickSpanListener {
        void onSpanClick(String tag);
    }

    public String tag;
    public ClickSpanListener listener;

    public ClickSpan(String tag, ClickSpanListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onSpanClick(tag);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
