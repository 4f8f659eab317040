package com.yixia.libs.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the previous screens. formatTime, formatFriendlyTime and nformat give the
 * relative label of a time in milliseconds (just now, minutes ago, today's time, yesterday...);
 * formatDay gives a birthday as yyyy-MM-dd and parseDay reads one back to milliseconds (0 when
 * unreadable).
 */
public class DateUtil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String formatTime(long millis) {
        return com.yixia.xiaokaxiu.util.DateUtil.formatRelativeTime(millis);
    }

    public static String formatFriendlyTime(long millis) {
        return formatTime(millis);
    }

    public static String nformat(long millis) {
        return formatTime(millis);
    }

    public static String formatDay(long millis) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    public static long parseDay(String day) {
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(day).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
