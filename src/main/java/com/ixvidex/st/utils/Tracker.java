package com.ixvidex.st.utils;

/** Remembers when the stats report was last set going, and how often in this process. */
public class Tracker {
    private static long lastTrackTime;
    private static int trackCount;

    public static synchronized void track() {
        lastTrackTime = System.currentTimeMillis();
        trackCount++;
        Logger.log("track " + trackCount + " at " + lastTrackTime);
    }
}
