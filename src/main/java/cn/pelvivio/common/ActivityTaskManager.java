package cn.pelvivio.common;

import android.app.Activity;

import java.util.LinkedHashMap;

/** Keeps the framework's open activities by name, the latest one per name. */
public class ActivityTaskManager {
    private static final ActivityTaskManager INSTANCE = new ActivityTaskManager();
    private final LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();

    public static ActivityTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }
}
