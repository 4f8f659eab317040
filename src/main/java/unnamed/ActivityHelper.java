package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the activity that was created last, without keeping it alive. */
public class ActivityHelper {
    private static WeakReference<Activity> current = new WeakReference<Activity>(null);

    public static void attach(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    public static Activity getCurrent() {
        return current.get();
    }
}
