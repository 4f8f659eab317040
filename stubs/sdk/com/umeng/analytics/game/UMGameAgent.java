// Stand-in for the Umeng game analytics agent: remembers which page is in front instead of reporting sessions.
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {
    private static Context appContext;
    private static String resumedPage;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void onResume(Context context) {
        resumedPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        if (context.getClass().getName().equals(resumedPage)) {
            resumedPage = null;
        }
    }

    public static String getResumedPage() {
        return resumedPage;
    }
}
