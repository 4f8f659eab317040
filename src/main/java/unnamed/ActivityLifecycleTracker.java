/*
 * Counts started activities in a static field: onActivityStarted raises it, onActivityStopped
 * lowers it, and isForeground reads it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts the started activities, so the app knows whether it is in front. */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The field is static, so every registered instance shares it.
     */
    private static int startedCount;

    public static boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When one screen opens another, the new one starts before the old one stops, so the count
        // goes 1, 2, 1 and never passes through 0.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
