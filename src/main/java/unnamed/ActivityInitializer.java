package unnamed;

import android.app.Activity;

import com.umeng.message.PushAgent;

/** Per-screen start-up of the old screens: tells the push agent that the app was opened. */
public class ActivityInitializer {

    public static void initialize(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }

    public static void init(Activity activity) {
        initialize(activity);
    }
}
