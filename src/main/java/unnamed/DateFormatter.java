package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of the withdrawal records: the month (yyyy-MM) that groups them and each record's time (MM-dd HH:mm), from milliseconds. */
public class DateFormatter {

    public static String formatMonth(long millis) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
