/*
 * Clears the shared static flag ShareTextBuilder.isActive when the screen turns off or system
 * dialogs are closed; a flag that is already false is left as it is.
 */
package com.yixia.xiaokaxiu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ShareTextBuilder;

/**
 * 屏幕锁屏状态变化接收器
 */

public class ScreenLockStatusReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		//锁屏
		if (ShareTextBuilder.isActive && Intent.ACTION_SCREEN_OFF.equals(action)){
			ShareTextBuilder.isActive = false;
		}

		//点击Home键
		if (ShareTextBuilder.isActive && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)){
			ShareTextBuilder.isActive = false;
		}


	}
}
