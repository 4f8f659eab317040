/*
 * Mirrors each activity's creation and destruction into ActivityStack. Once these callbacks are
 * registered, the stack lists every activity between its onCreate and onDestroy.
 */
package com.yixia.xiaokaxiu.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yixia.xiaokaxiu.app.ActivityStack;

/**
 * Keeps the app's activity stack: every activity is listed from its creation to its destruction.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The activity is added at creation, so it is listed even if it never reaches onStart or
        // onResume.
        ActivityStack.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * The remaining lifecycle callbacks are empty; only creation and destruction change the stack.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
