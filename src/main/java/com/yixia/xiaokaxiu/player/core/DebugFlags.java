/*
 * Process-wide static tracing switches shared by every caller. All start false, and reset() sets
 * each back to false.
 */
package com.yixia.xiaokaxiu.player.core;

/**
 * 播放相关的静态标记位
 */
public class DebugFlags {

    public static boolean verbose = false;
    public static boolean traceNetwork = false;
    public static boolean traceState = false;
    public static boolean traceRetry = false;

    public static void reset() {
        verbose = false;
        traceNetwork = false;
        traceState = false;
        traceRetry = false;
    }
}
