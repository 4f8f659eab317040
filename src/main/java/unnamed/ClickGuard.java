package unnamed;

import android.os.SystemClock;

/** Ignores a click that comes too soon after the one before (double taps). */
public class ClickGuard {
    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClick;

    /** True, and counts as the new last click, when interval ms have passed since the last one. */
    public static synchronized boolean isClickAllowed(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < interval) {
            return false;
        }
        lastClick = now;
        return true;
    }

    public static boolean allowClickAfter(int interval) { return isClickAllowed(interval); }
    public static boolean allowClick() { return isClickAllowed(DEFAULT_INTERVAL); }
    public static boolean isAllowed() { return allowClick(); }
    public static boolean canClick() { return allowClick(); }
    public static boolean isFastClick() { return !allowClick(); }
    public static boolean isBlocked() { return isFastClick(); }

    /** Whether the time in seconds has passed. */
    public static boolean isExpired(long timeSeconds) {
        return timeSeconds > 0 && System.currentTimeMillis() / 1000 > timeSeconds;
    }
}
