/*
 * Opens teen-mode prompts through Navigator.startYouthMode: 257 once per day, 258 during the night
 * window and 259 when the usage limit is reached. The daily check runs only when ApiManager's
 * isLoading() is false, and the other two only when it is true. One repeating timer and one
 * TIME_TICK receiver are held in fields, so repeated calls replace or skip them instead of
 * stacking.
 */
package com.yixia.xiaokaxiu.ui.youth

import android.content.Context
import android.content.IntentFilter
import com.zalvovel.base.App
import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.preference.AppPreferences
import com.yixia.xiaokaxiu.statistic.AppLifeStatistics
import com.yixia.xiaokaxiu.statistic.TimeBroadcastReceiver
import com.yixia.xiaokaxiu.util.DateUtil
import com.yixia.xiaokaxiu.util.Logger
import com.yixia.xiaokaxiu.util.Navigator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object TeenModeController {

    private var timerDisposable: Disposable? = null
    private var timeReceiver: TimeBroadcastReceiver? = null

    @JvmStatic
    fun cancelTimer() {
        disposeTimer()
    }

    @JvmStatic
    fun checkDailyFirstOpen(context: Context) {
        if (ApiManager.getInstance().isLoading()) return
        // The flag is cleared right after the prompts are shown, so they appear once until it is
        // set again; stored use time restarts at 0.
        if (AppPreferences.isTeenModeFirstToday) {
            Navigator.startYouthMode(context, 257)
            Navigator.startInformationProtection(context)
            AppPreferences.markTeenModeToday(false)
            Logger.debug("TeenMode", "每日首次打开客户端")
            AppPreferences.teenModeUseTime = 0
        }
    }

    @JvmStatic
    fun startNightTimer(context: Context) {
        if (!ApiManager.getInstance().isLoading()) return
        // If the clock is already inside the window, the lock shows at once and no timer is
        // started.
        if (DateUtil.isInTimeRange(22, 0, 6, 0)) {
            Navigator.startYouthMode(context, 258)
            Logger.debug("TeenMode", "夜间打开客户端")
        } else {
            // Any earlier timer is disposed first, so only one keeps polling.
            disposeTimer()
            // Checks every minute and locks the app once the night period (22:00-06:00) begins
            timerDisposable = Observable.interval(0L, 60L, TimeUnit.SECONDS)
                .filter(NightTimePredicate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(aLong: Long) {
                        // The timer is cancelled before navigating, so the lock opens once and not
                        // on every later matching tick.
                        cancelTimer()
                        Logger.debug("TeenMode", "当前是夜间时段，青少年模式禁用")
                        Navigator.startYouthMode(context, 258)
                    }
                })
        }
    }

    @JvmStatic
    fun showTotalTimeLimit(context: Context) {
        if (!ApiManager.getInstance().isLoading()) return
        Navigator.startYouthMode(context, 259)
    }

    @JvmStatic
    private fun disposeTimer() {
        // The field keeps the disposed instance; the takeIf check makes repeated calls do nothing.
        timerDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    @JvmStatic
    fun registerTimeReceiver() {
        if (!ApiManager.getInstance().isLoading()) return
        // If the limit is already reached, the 259 prompt opens at once and no receiver is
        // registered.
        if (AppLifeStatistics.getInstance().isYouthLimitReached) {
            val context = App.getAppContext()
            showTotalTimeLimit(context)
            return
        }
        if (timeReceiver == null) {
            timeReceiver = TimeBroadcastReceiver()
            val filter = IntentFilter()
            // TIME_TICK arrives once a minute and is delivered only to receivers registered in
            // code, so it is registered here rather than in the manifest.
            filter.addAction("android.intent.action.TIME_TICK")
            App.getAppContext().registerReceiver(timeReceiver, filter)
        }
    }

    @JvmStatic
    fun unregisterTimeReceiver() {
        // The null check makes repeat calls harmless, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (timeReceiver != null) {
            App.getAppContext().unregisterReceiver(timeReceiver)
            timeReceiver = null
        }
    }

    /**
     * Passes ticks through only inside the night window; the tick count itself is ignored.
     */
    private object NightTimePredicate : Predicate<Long> {
        override fun test(t: Long): Boolean {
            return DateUtil.isInTimeRange(22, 0, 6, 0)
        }
    }
}
