package com.zalvovel.global;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yixia.xiaokaxiu.statistic.AppLifeStatistics;

/**
 * Follows whether any of the app's screens is visible. When the last one goes to the background the
 * session's exit is reported, and when a screen comes back a new session starts (from background).
 */
public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    public static final AppLifecycleCallbacks INSTANCE = new AppLifecycleCallbacks();

    /** enterApp's fromBg value of a return from the background. */
    private static final int FROM_BACKGROUND = 2;

    private int startedCount;
    private boolean inBackground;

    private AppLifecycleCallbacks() {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && inBackground) {
            inBackground = false;
            AppLifeStatistics.getInstance().enterAppDefault(FROM_BACKGROUND);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            inBackground = true;
            AppLifeStatistics.getInstance().onForeground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
