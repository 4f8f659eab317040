package com.yixia.util;

import android.app.Activity;
import android.widget.Toast;

/** Short toasts of the old record screens. */
public class ToastUtil {
    public static void showToast(Activity activity, String text) {
        if (activity != null && !activity.isFinishing() && text != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
