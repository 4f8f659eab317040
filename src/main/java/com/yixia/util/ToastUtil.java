/*
 * Shows short toasts only when the context and text are present. A Context that is an Activity
 * goes through the Activity overload, which also skips activities that are finishing.
 */
package com.yixia.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/** Short toasts of the old record screens. */
public class ToastUtil {
    public static void showToast(Activity activity, String text) {
        if (activity != null && !activity.isFinishing() && text != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String text) {
        if (context instanceof Activity) {
            showToast((Activity) context, text);
        } else if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // getString throws when resId names no string resource.
            showToast(context, context.getString(resId));
        }
    }
}
