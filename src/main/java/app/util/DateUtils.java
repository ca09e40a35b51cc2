package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Des:时间格式化
 * -----------------------------------------------------------
 * The server sends times either as "yyyy-MM-dd HH:mm:ss" text or as epoch milliseconds; every
 * String method here takes both. An empty or unreadable time formats as "".
 */
public class DateUtils {

    public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static DateUtils instance = null;

    public static DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    /**
     * The current time in the server's format, e.g. "2024-01-02 10:00:00".
     */
    public String getCurrentTime() {
        return formatCurrent(SERVER_PATTERN);
    }

    public String formatCurrent(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Epoch milliseconds of a server time; "" or unreadable text gives 0.
     */
    public long toMillis(String time) {
        String text = CommonUtils.safeTrim(time);
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        if (text.matches("\\d+")) {
            return CommonUtils.toLong(text);
        }
        String[] patterns = {SERVER_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        return 0L;
    }

    /**
     * 日期，如 "2024-01-02"
     */
    public String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public String formatDate(String time) {
        return format(toMillis(time), "yyyy-MM-dd");
    }

    /**
     * 日期加时分，如 "2024-01-02 10:00"
     */
    public String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public String formatDateTime(String time) {
        return format(toMillis(time), "yyyy-MM-dd HH:mm");
    }

    /**
     * 只有时分，如 "10:00"
     */
    public String formatTimeOnly(String time) {
        return format(toMillis(time), "HH:mm");
    }

    public String format(long millis, String pattern) {
        if (millis <= 0) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
