package com.yixia.xiaokaxiu.utils;

import java.util.Locale;

/** Counts as shown in lists: as they are below 10000, else in units of 10000 with one decimal and "w". */
public class StringUtils {
    public static String getNumberFormat(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1fw", count / 10000.0);
    }
}
