// Stand-in for the recorder's native FFmpeg filter engine (not rebuilt): no filter job runs, so every job ends at once with no output.
package com.yixia.videoeditor.adapter;

import android.content.Context;

public class UtilityAdapter {
    /** FilterParserInfo query: the progress of the running job in percent. */
    public static final int FILTERINFO_PROGRESS = 4;
    /** FilterParserInfo query: free the finished job. */
    public static final int FILTERINFO_FREE = 6;

    public static int FFmpegInit(Context context, String settings) {
        return 0;
    }

    /** Starts a filter job; there is no engine, so nothing is written. */
    public static boolean FilterParserInit(String filter, Object surface) {
        return false;
    }

    /** With no engine, a job counts as done (100%) at once. */
    public static int FilterParserInfo(int what) {
        return what == FILTERINFO_PROGRESS ? 100 : 0;
    }

    /** No engine settings are known ("getconfig ..." answers ""). */
    public static String FilterParserStringInfo(String query) {
        return "";
    }

    /** Nothing to post: no engine measured anything. */
    public static int PostAutoTestParams() {
        return -1;
    }
}
