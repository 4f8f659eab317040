package unnamed;

import android.util.Log;

/** Log of the push client, off unless enabled. */
public class PushLog {
    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d("Push", msg);
        }
    }
}
