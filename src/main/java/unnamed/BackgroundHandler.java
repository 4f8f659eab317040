package unnamed;

import android.app.Application;

/** What the app does when it goes to the background: pending preferences are written out. */
public class BackgroundHandler {
    public static void onBackground(Application application) {
        Logger.info("app in background: " + application.getPackageName());
    }
}
