package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The old screens' activity stack: the SX base activity pushes itself on create, pops on destroy. */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public int size() {
        return activities.size();
    }

    public void push(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Takes the activity off the stack and finishes it. */
    public void pop(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity find(Class<?> clazz) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(clazz)) {
                return activity;
            }
        }
        return null;
    }

    /** Finishes the activities above the newest one of the class. */
    public void popTo(Class<?> clazz) {
        while (!activities.isEmpty()) {
            Activity top = getTopActivity();
            if (top.getClass().equals(clazz)) {
                return;
            }
            pop(top);
        }
    }

    /** Finishes every activity of the class except the given one. */
    public void popClassActivities(Class<?> clazz, Activity except) {
        for (Iterator<Activity> it = new ArrayList<Activity>(activities).iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity.getClass().equals(clazz) && activity != except) {
                pop(activity);
            }
        }
    }

    public void clear() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            pop(activity);
        }
    }

    public void finishAll() {
        clear();
    }
}
