/*
 * A shared Runnable that, when run, resets the app-life statistics and the server-time sync state.
 */
package com.yixia.xiaokaxiu.activity

import com.yixia.xiaokaxiu.statistic.AppLifeStatistics
import com.yixia.xiaokaxiu.statistic.ServerTimeSync

internal object StatisticsFlushTask : Runnable {

    override fun run() {
        AppLifeStatistics.getInstance().reset()
        ServerTimeSync.resetSynced()
    }
}
