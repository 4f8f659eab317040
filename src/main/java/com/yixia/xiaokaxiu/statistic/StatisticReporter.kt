/*
 * Reports a single named event through Statistics.
 */
package com.yixia.xiaokaxiu.statistic

object StatisticReporter {

    fun trackEvent(eventId: String) = Statistics.logEvent(eventId)
}
