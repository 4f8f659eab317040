package video.yixia.tv.lab.collection;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import video.yixia.tv.lab.log.Logger;

/**
 * Starts activities from any context and reads intent extras without throwing. A context that is
 * not an activity starts the screen in a new task.
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static boolean start(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            if (Logger.isEnabled()) {
                Logger.error("ActivityStarter", "start failed: " + e);
            }
            return false;
        }
    }

    /** Starts for a result when the context is an activity; otherwise a plain start. */
    public static boolean start(Context context, int requestCode, Intent intent) {
        if (context instanceof Activity && intent != null) {
            try {
                ((Activity) context).startActivityForResult(intent, requestCode);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                return false;
            }
        }
        return start(context, intent);
    }

    public static boolean startActivity(Context context, Intent intent) {
        return start(context, intent);
    }

    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getParcelableExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
