/*
 * Keeps one process-wide stack of activities that callers register and unregister, so that
 * finishAll can finish every registered one in a single call.
 */
package com.yixia.xiaokaxiu.app;

import android.app.Activity;

import java.util.Stack;

public final class ActivityStack {
    private Stack<Activity> activities = new Stack<Activity>();

    private ActivityStack() {
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        for (Activity activity : activities) {
            if (null != activity) {
                activity.finish();
            }
        }
        // finish only asks each activity to close; the list is cleared here, so a later
        // removeActivity for any of them finds nothing to remove.
        activities.clear();
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The instance is built when this holder class is first loaded, that is on the first
     * getInstance call, which the JVM does exactly once.
     */
    private static class InstanceHolder {
        private static ActivityStack instance = new ActivityStack();
    }
}
