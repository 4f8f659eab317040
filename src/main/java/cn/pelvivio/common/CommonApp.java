/*
 * Application subclass that adds nothing beyond the framework's own onCreate.
 */
package cn.pelvivio.common;

import android.app.Application;

public class CommonApp extends Application {
	private static final String LOG_TAG = "CommonApp";

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
