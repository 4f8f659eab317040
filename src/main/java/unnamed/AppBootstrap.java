package unnamed;

import android.content.Context;

/** Main-process start-up step of the live framework: hands the application to its helpers. */
public class AppBootstrap {
    public static void init(Context application) {
        new AppInitializer().init(application);
    }
}
