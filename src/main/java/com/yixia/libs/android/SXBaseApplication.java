/*
 * Application base that stores itself in a static field on creation, exposes it through two
 * identical getters, and routes messages from its handler to an overridable dispatchMessage.
 */
package com.yixia.libs.android;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;

public class SXBaseApplication extends MultiDexApplication {

	private static Application instance;

	protected Handler handler = new MessageHandler();

	public static Application getInstance() {
		return instance;
	}

	public static Application getSharedInstance() {
		return instance;
	}

	public static void setInstance(Application application) {
		SXBaseApplication.instance = application;
	}

	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			SXBaseApplication.this.dispatchMessage(msg);
		}
	}

	protected void dispatchMessage(Message msg) {
		switch (msg.what) {
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		onInit();
	}

	/**
	 * Hook run at the end of onCreate, after the static instance is set.
	 */
	public void onInit() {
	}

}
