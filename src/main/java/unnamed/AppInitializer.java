package unnamed;

import android.content.Context;

/** Start-up step of the framework's Application: keeps the application context for the helpers. */
public class AppInitializer {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
