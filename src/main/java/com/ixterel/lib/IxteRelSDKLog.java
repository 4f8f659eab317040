/*
 * Sends messages to the Android log under one tag, but only when the message's priority is at or
 * below the global level. The default level, 0, silences everything, and level 3 lets every
 * message through.
 */
package com.ixterel.lib;

import android.util.Log;

public class IxteRelSDKLog {

	public static final int LOG_CLOSE = 0;

	public static final int PRIORITY_LOW = 1;
	public static final int PRIORITY_MIDDLE = 2;
	public static final int PRIORITY_HIGH = 3;

	 /**
	  * Example: at level 2, LOW and MIDDLE messages print, but HIGH ones (logged with Log.v) do
	  * not.
	  */
	 public static int SOUNDINK_TV_LOG_PRIORITY = LOG_CLOSE;

	private static final String SOUNDINK_TV_SDK_LOG = "soundink_player_sdk_log.txt";
	public static final String TAG = "IxteRelSDKLog";

	public static void setLogPriority(int priority) {
		SOUNDINK_TV_LOG_PRIORITY = priority;
	}


	public static boolean getHttpDebug() {
		// Any level of 0 or more returns true, including the default of 0.
		if (SOUNDINK_TV_LOG_PRIORITY >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public static void insertLog(String msg, int priority) {
		switch (priority) {
		case PRIORITY_LOW:
			if (SOUNDINK_TV_LOG_PRIORITY >= priority)
				Log.i(TAG, msg);
			break;
		case PRIORITY_MIDDLE:
			if (SOUNDINK_TV_LOG_PRIORITY >= priority)
				Log.d(TAG, msg);
			break;
		case PRIORITY_HIGH:
			if (SOUNDINK_TV_LOG_PRIORITY >= priority)
				Log.v(TAG, msg);
			break;

		// Priorities other than 1 to 3 are dropped silently.
		default:
			break;
		}

	}
	
	
	
}
