package com.zalvovel.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Checks a downloaded file's signature digest against the expected one, and formats play times.
 */
public final class FileVerifier {

    private FileVerifier() {
    }

    /** True when both digests are present and equal, ignoring case. */
    public static boolean verify(String actual, String expected) {
        return !TextUtils.isEmpty(actual) && !TextUtils.isEmpty(expected) && actual.equalsIgnoreCase(expected);
    }

    /** Milliseconds as mm:ss (hh:mm:ss from one hour on). */
    public static String formatTime(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
