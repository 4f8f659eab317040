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
    /** The framework screens that are open, oldest first. */
    private static final java.util.List<Activity> openActivities = new java.util.ArrayList<Activity>();

    public static void add(Activity activity) {
        openActivities.add(activity);
    }

    public static void remove(Activity activity) {
        openActivities.remove(activity);
    }

    public static java.util.List<Activity> getOpenActivities() {
        return new java.util.ArrayList<Activity>(openActivities);
    }

    /** A home screen that shares what a finished publish hands it. */
    public interface TrackerListener {
        void onShare(com.yixia.xiaokaxiu.model.ShareModel shareModel, android.content.Intent shareData);
    }

    private TrackerListener trackerListener;
    /** Project ids of the videos whose publishing has not finished yet. */
    private final java.util.List<String> pending = new java.util.ArrayList<String>();

    public void register(Activity activity, TrackerListener listener) {
        trackerListener = listener;
    }

    public java.util.List<String> getPending() {
        return pending;
    }

    /** The parameters of the videos being published, by project id. */
    private final java.util.Map<String, Object> publishParameters = new java.util.HashMap<String, Object>();

    @SuppressWarnings("unchecked")
    public <T> T getPublishParameter(String projectId) {
        return (T) publishParameters.get(projectId);
    }

    /** Listeners of the videos being published, by project id. */
    private final java.util.Map<String, PublishTask.PublishListener> publishListeners = new java.util.HashMap<String, PublishTask.PublishListener>();

    public void registerPublishListener(String projectId, PublishTask.PublishListener listener) {
        publishListeners.put(projectId, listener);
    }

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
