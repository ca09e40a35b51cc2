package app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.activity.H5Activity;

import app.network.api.HostConfig;

/**
 * Des:协议文字样式
 * -----------------------------------------------------------
 * Turns every 《...》 title in an agreement text into a link to its page: a title naming the
 * privacy policy (隐私) opens ai_privacy_policies.html, any other opens ai_user_protocol.html,
 * both under HostConfig.baseUrl as in the settings screen. The TextView needs a
 * LinkTouchListener or a LinkMovementMethod for the taps to arrive.
 */
public class SpanStyler {

    public static SpanStyler instance = null;

    public static SpanStyler getInstance() {
        if (instance == null) {
            instance = new SpanStyler();
        }
        return instance;
    }

    /**
     * Links in the link colour, without underline.
     */
    public void applyStyle(Context context, SpannableString spannable) {
        applyLinks(context, spannable, true);
    }

    /**
     * Links keep the text's own colour and are underlined, for text on a coloured background.
     */
    public void applyStyleAlt(Context context, SpannableString spannable) {
        applyLinks(context, spannable, false);
    }

    public void applyLinks(final Context context, SpannableString spannable, final boolean colored) {
        String text = spannable.toString();
        int start = text.indexOf('《');
        while (start >= 0) {
            int end = text.indexOf('》', start);
            if (end < 0) {
                break;
            }
            final String title = text.substring(start + 1, end);
            final String url = HostConfig.baseUrl + (title.contains("隐私") ? "/ai_privacy_policies.html" : "/ai_user_protocol.html");
            ClickSpan span = new ClickSpan(title, new ClickSpan.ClickSpanListener() {
                @Override
                public void onSpanClick(String tag) {
                    H5Activity.start(context, tag, url);
                }
            }) {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(!colored);
                }
            };
            spannable.setSpan(span, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (colored) {
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_566ea1)),
                        start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = text.indexOf('《', end);
        }
    }
}
