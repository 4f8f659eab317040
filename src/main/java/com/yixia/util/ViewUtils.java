/*
 * Removes a global-layout listener from a ViewTreeObserver, calling the older method below API 16
 * and the renamed one from 16 on; a null observer is ignored.
 */
package com.yixia.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

public class ViewUtils {

	@SuppressLint("NewApi")
	public static void removeGlobalOnLayoutListener(final ViewTreeObserver obs,
			final ViewTreeObserver.OnGlobalLayoutListener listener) {
		if (obs != null) {
			if (Build.VERSION.SDK_INT < 16) {
				obs.removeGlobalOnLayoutListener(listener);
			} else {
				obs.removeOnGlobalLayoutListener(listener);
			}
		}
	}
}
