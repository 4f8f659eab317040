/*
 * Formats timestamps as text and checks whether the current time falls within a daily hour and
 * minute window. formatRelativeTime picks a relative label such as just now, minutes ago, today's
 * time, yesterday, years ago or month-day. It delegates the clock-time and month-day output to
 * formatDateWith. All methods read the current clock, apart from the two plain formatters.
 */
package com.yixia.xiaokaxiu.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    @JvmStatic
    fun formatDate(date: Long): String {
        // A new formatter is created on every call, using the default locale and time zone.
        return SimpleDateFormat("yyyy-MM-dd").format(Date(date))
    }

    @JvmStatic
    fun formatDateWith(date: Date?, formatter: SimpleDateFormat?): String {
        return date?.let { data ->
            formatter?.let {
                synchronized(it) {
                    return@formatDateWith it.format(data)
                }
            }
        } ?: ""
    }

    @JvmStatic
    fun formatRelativeTime(date: Long): String {
        val d = System.currentTimeMillis() + (8 * 60 * 60 * 1000) //按东八区计算
        // This is now minus date. A future date gives a negative value and falls into the first
        // branch.
        val millisDiff = d - date - 8 * 60 * 60 * 1000
        //与今天零点的差值
        val d2 = d - d % (24 * 60 * 60 * 1000) - date - 8 * 60 * 60 * 1000
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val c = Calendar.getInstance()
        c.timeInMillis = date
        val year1 = c.get(Calendar.YEAR)
        return when {
            millisDiff <= 60 * 1000 -> "刚刚"
        //小于1小时
            millisDiff <= 60 * 60 * 1000 -> "${Math.ceil(millisDiff * 1.0 / 60000 * 1.0).toInt()} 分钟前"
            d2 <= 0 -> formatDateWith(Date(date), SimpleDateFormat("HH:mm", Locale.CHINA))//今天
            d2 <= 24 * 60 * 60 * 1000  -> "昨天"
            // This branch is reached only for dates older than yesterday. A date on Dec 31 viewed
            // on Jan 2 gives 1 year.
            year != year1 -> "${year - year1}年前"
            else -> formatDateWith(Date(date), SimpleDateFormat("MM-dd", Locale.CHINA))
        }
    }


    /**
     * 是否在指定的时间区间内
     */
    @JvmStatic
    fun isInTimeRange(startH: Int, startM: Int, endH: Int, endM: Int): Boolean {
        val curMillis = System.currentTimeMillis()

        val curCalendar = Calendar.getInstance(Locale.CHINA)
        curCalendar.timeInMillis = curMillis
        Logger.debug("当前时间：" + curCalendar.get(Calendar.HOUR_OF_DAY) + "-" + curCalendar.get(Calendar.MINUTE))

        // Start and end take today's date and the current seconds. So at exactly the start or end
        // minute, cur equals the bound, and the strict after/before checks return false.
        val startCalendar = Calendar.getInstance(Locale.CHINA)
        startCalendar.timeInMillis = curMillis
        startCalendar.set(Calendar.HOUR_OF_DAY, startH)
        startCalendar.set(Calendar.MINUTE, startM)

        val endCalendar = Calendar.getInstance(Locale.CHINA)
        endCalendar.timeInMillis = curMillis
        endCalendar.set(Calendar.HOUR_OF_DAY, endH)
        endCalendar.set(Calendar.MINUTE, endM)

        // The window crosses midnight. For 22:00–06:00 at 05:00, cur falls between yesterday's
        // 22:00 and 06:00. At 23:00, the first check fails, and the restored 22:00 start then
        // matches.
        if (startCalendar.after(endCalendar)) {
            startCalendar.timeInMillis = startCalendar.timeInMillis - (24 * 60 * 60 * 1000)
            if (curCalendar.after(startCalendar) && curCalendar.before(endCalendar)) {
                return true
            }
            startCalendar.timeInMillis = startCalendar.timeInMillis + (24 * 60 * 60 * 1000)
            return curCalendar.after(startCalendar)

        } else {
            return curCalendar.after(startCalendar) && curCalendar.before(endCalendar)
        }
    }
}
