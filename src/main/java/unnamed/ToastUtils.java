/*
 * Funnels all toast calls, by text or string resource, into showWithDuration, which drops null or
 * empty text and shows through the application context. Only showToastSafe switches to the main
 * thread. The other methods show the toast on whatever thread calls them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts of the old screens. */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public static void show(Context context, String text) {
        showWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(Context context, String text, int duration) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may close
        // while it shows.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showToast(Context context, int resId) {
        // Resource variants call getString on the context first, so they need a non-null context
        // even though showWithDuration accepts null.
        show(context, context.getString(resId));
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    /** Shows the toast from any thread. */
    public static void showToastSafe(final Context context, final String text) {
        // On the main thread the toast shows at once. Elsewhere it is posted to the main looper
        // and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, text);
                }
            });
        }
    }
}
