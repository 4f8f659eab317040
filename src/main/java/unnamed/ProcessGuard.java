package unnamed;

import android.app.Application;
import android.content.Context;

/** The keep-alive guard process of the app (":guard"), and its start from the main process. */
public class ProcessGuard {
    private static final String GUARD_SUFFIX = ":guard";

    public static boolean isGuardProcess(Context context) {
        String name = DeviceUtil.getProcessName(context, android.os.Process.myPid());
        return name != null && name.endsWith(GUARD_SUFFIX);
    }

    /** No guard process is declared in the manifest, so there is nothing to start. */
    public static void install(Application application) {
    }
}
