package unnamed;

import android.app.Application;

/** Picks the API environment at start: release uses the production host. */
public class EnvSetup {
    public static void init(Application application, boolean debug) {
        AppSettings.isDebug = debug;
    }
}
