/*
 * Shows toasts from any thread by posting to a main-looper Handler and reusing one shared Toast. A
 * new message replaces the text of the current toast instead of stacking a second one.
 */
package com.yixia.xiaokaxiu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A null context is dropped silently, both here and in the main overload.
     */
    public static void showToast(Context context, int id) {
        if (context != null) {
            showToast(context, context.getResources().getText(id), Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showFormattedToast(Context context, String format, Object... args) {
        // Formats with the default locale before delegating.
        showToast(context, String.format(format, args), Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final CharSequence message, final int duration) {
        if (context != null) {
            // The application context is kept instead of the caller's, so the static Toast never
            // holds on to an Activity.
            final Context appContext = context.getApplicationContext();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (toast != null) {
                        toast.setText(message);
                        toast.setDuration(duration);
                        toast.show();
                    } else {
                        toast = Toast.makeText(appContext, message, duration);
                        toast.show();
                    }
                }
            });

        }
    }

}
