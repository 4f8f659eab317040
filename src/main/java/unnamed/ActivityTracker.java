package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yixia.xiaokaxiu.model.eventbus.AppStatusEvent;

/**
 * Tells when the app goes to the background or comes back: posts an AppStatusEvent on the event
 * bus when the first activity starts or the last one stops.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private int started;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            EventBusHelper.getDefault().post(new AppStatusEvent(AppStatusEvent.Status.FOREGROUND));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            EventBusHelper.getDefault().post(new AppStatusEvent(AppStatusEvent.Status.BACKGROUND));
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
}
