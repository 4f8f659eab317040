/*
 * Runs the youth-limit check on each system TIME_TICK broadcast, which arrives once a minute; any
 * other action reaching this receiver is ignored.
 */
package com.yixia.xiaokaxiu.statistic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

class TimeBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (TextUtils.equals(intent.action, "android.intent.action.TIME_TICK")) {
            AppLifeStatistics.getInstance().checkYouthLimit(context)
        }
    }
}
