/*
 * Turns a remove-download-notification broadcast into an event-bus post: other actions are
 * ignored, and the int extra download_notification_id is appended to that key name and posted as
 * one string.
 */
package com.yixia.xiaokaxiu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.EventBusHelper;
import unnamed.Logger;

/**
 * 接收移除下载通知的广播，Extras中的download_notification_id即为需要移除的通知id
 */

public class DownloadNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !intent.getAction().equals("com.yixia.xiaokaxiu.receiver.action.downloadnotification.remove")) return;

		Bundle exBundle = intent.getExtras();
		int notificationId = exBundle.getInt("download_notification_id");
		Logger.logWithTag("xiaokaxiu", "received notification id=" + notificationId);
		// Subscribers must match the whole string: id 7 is posted as download_notification_id7,
		// and a missing extra gives id 0.
		EventBusHelper.getInstance().post("download_notification_id" + notificationId);
	}
}
