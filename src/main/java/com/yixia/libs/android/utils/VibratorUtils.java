/*
 * Starts and cancels vibrations through one shared instance holding the vibrator service taken
 * from the first activity passed in; the activity given in any later call is ignored.
 */
package com.yixia.libs.android.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * 震动器工具类
 */
public class VibratorUtils {

	private static VibratorUtils vibratorUtils;

	private Vibrator vibrator;

	public static VibratorUtils getSharedInstance(Activity activity) {
		synchronized (VibratorUtils.class) {
			if (vibratorUtils == null) {
				vibratorUtils = new VibratorUtils();
				vibratorUtils.vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
			}
		}
		return vibratorUtils;
	}

	public void setMillisecond(long milliseconds) {
		vibrator.vibrate(milliseconds);
	}

	public void setMillisecond(long[] pattern, boolean isRepeat) {
		// Repeat index 1 loops the pattern from its second element; -1 plays it only once.
		vibrator.vibrate(pattern, isRepeat ? 1 : -1);
	}

	public void cancel() {
		vibrator.cancel();
	}
}
