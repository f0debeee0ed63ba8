/*
 * Turns millisecond timestamps into display text by comparing them with the device clock in the
 * default locale. formatMessageTime picks a today, yesterday or full pattern from string resources
 * and formats with SimpleDateFormat. formatRelativeDate compares calendar fields and uses Android
 * DateUtils presets. formatTimestamp adds a just-now case for the last two minutes and shows a
 * numeric date with year for other days. Each call reads the current time itself, so results
 * change with the clock and with time zone or locale settings.
 */
package com.alibaba.taurus.im.utils

import android.content.Context
import android.text.format.DateUtils
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.performance.CalendarProxy
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.im.kit.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {
    // 全局常量定义
    private val dayMillis = 24 * 60 * 60 * 1000L
    private val hourMillis = 60 * 60 * 1000L
    private val minuteMillis = 60 * 1000L

    /**
     * 核心格式化方法（通用版本）
     * @param targetTime 目标时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    fun formatMessageTime(targetTime: Long): String {
        // The current time is sampled once so that both day checks compare against the same
        // instant.
        val currentTime = System.currentTimeMillis()

        return when {
            // Any target after today's midnight counts as today, including future timestamps. For
            // example, with now at 10:00 and a target of 08:00 the same day, the today pattern is
            // used.
            isAfterStartOfDay(currentTime, targetTime) -> {
                DinggovAppContext.getApplication().getString(R.string.msg_time_today_format).run {
                    SimpleDateFormat(
                        this,
                        Locale.getDefault()
                    ).format(Date(targetTime))
                }
            }
            isYesterday(currentTime, targetTime) -> {
                DinggovAppContext.getApplication().getString(R.string.msg_time_yesterday_format).run {
                    SimpleDateFormat(this, Locale.getDefault()).format(Date(targetTime))
                }
            }
            else -> {
                DinggovAppContext.getApplication().getString(R.string.msg_time_full_format).run {
                    SimpleDateFormat(this, Locale.getDefault()).format(Date(targetTime))
                }
            }
        }
    }

    fun formatRelativeDate(targetTime: Long): String {
        // One Calendar is reused. It is first set to now, then reset to targetTime. Despite their
        // names, the target* values hold today's fields and the current* values hold the
        // timestamp's fields.
        val current = Calendar.getInstance(Locale.getDefault()).apply {
            timeInMillis = System.currentTimeMillis()
        }
        val targetYear = current.get(Calendar.YEAR)
        val targetMonth = current.get(Calendar.MONTH)
        val targetDay = current.get(Calendar.DAY_OF_MONTH)
        val currentCalendar = current.apply {
            timeInMillis = targetTime
        }

        val currentYear = currentCalendar.get(Calendar.YEAR)
        val currentMonth = currentCalendar.get(Calendar.MONTH)
        val currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH)
        return when {
            // A different year shows a numeric date with the year. The same year but a different
            // month shows the date without the year, so a timestamp from the last day of the
            // previous month never reaches the yesterday branch.
            targetYear != currentYear -> formatDateWithYear(targetTime)
            targetMonth != currentMonth -> formatDateNoYear(targetTime)
            else -> when {
                // For the same day, only the time is shown. When today's day is exactly one more
                // than the timestamp's day, the yesterday string is shown. For example, today the
                // 15th and a timestamp on the 14th gives yesterday, while the 12th gives the
                // abbreviated date.
                currentDay == targetDay -> formatTimeOnly(targetTime)
                targetDay - currentDay == 1 -> {
                    val context = DinggovAppContext.getApplication()
                    context.resources.getString(R.string.calendar_yesterday)
                }
                else ->  formatDateNoYear(targetTime)

            }
        }
    }

    private fun formatTimeOnly(targetTime: Long): String {
        val context = DinggovAppContext.getApplication()
        return DateUtils.formatDateTime(
            context,
            targetTime,
            DateUtils.FORMAT_SHOW_TIME // 输出示例：下午 2:30
        )
    }

    private fun formatDateNoYear(targetTime: Long): String {
        val context = DinggovAppContext.getApplication()
        return DateUtils.formatDateTime(
            context,
            targetTime,
            DateUtils.FORMAT_SHOW_DATE or
                    DateUtils.FORMAT_NO_YEAR or
                    DateUtils.FORMAT_ABBREV_ALL
        )
    }

    private fun formatDateWithYear(targetTime: Long): String {
        val context = DinggovAppContext.getApplication()
        return DateUtils.formatDateTime(
            context,
            targetTime,
            DateUtils.FORMAT_SHOW_YEAR or
                    DateUtils.FORMAT_NUMERIC_DATE
        )
    }



    /**
     * Zeroes the hour, minute, second and millisecond of time's day, then tests whether compareTo
     * is strictly after that midnight. There is no upper bound.
     */
    private fun isAfterStartOfDay(time: Long, compareTo: Long): Boolean {
        val date = Date(time)
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.apply {
            setTime(date)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return compareTo > calendar.timeInMillis
    }

    /**
     * calendar holds time's day with hour, minute and second zeroed (milliseconds are left as they
     * are). calendarYesterday steps DAY_OF_YEAR back by one before zeroing. The result is true
     * only when compareTo lies strictly between the two.
     */
    private fun isYesterday(time: Long, compareTo: Long): Boolean {
        val date = Date(time)
        val calendar: Calendar = Calendar.getInstance(Locale.getDefault())
            .apply {
                setTime(date)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }
        val calendarYesterday: Calendar = Calendar.getInstance(Locale.getDefault())
            .apply {
                // On January 1, setting DAY_OF_YEAR to 0 rolls back to the last day of the
                // previous year, because Calendar is lenient by default.
                setTime(date)
                set(Calendar.DAY_OF_YEAR, this[Calendar.DAY_OF_YEAR] - 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        return compareTo > calendarYesterday.timeInMillis && compareTo < calendar.timeInMillis
    }

    // 辅助方法：判断 compareTo 是否晚于 time 所在年份一月同日零点
    private fun isAfterStartOfYear(time: Long, compareTo: Long): Boolean {
        val calendar: Calendar = Calendar.getInstance(Locale.getDefault())
            .apply {
                timeInMillis = time
                set(Calendar.MONTH, Calendar.JANUARY)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }
        return compareTo > calendar.timeInMillis
    }

    fun formatTimestamp(timeStamp: Long): String {
        val context: Context = DinggovAppContext.getApplication()
        // Year, month and day are compared as plain fields taken from two CalendarProxy instances:
        // one for the timestamp and one for the current time from AndTools.
        val messageCalendar = CalendarProxy.getInstance()
        messageCalendar.timeInMillis = timeStamp
        val messageYear = messageCalendar[Calendar.YEAR]
        val messageMonth = messageCalendar[Calendar.MONTH] + 1
        val messageDay = messageCalendar[Calendar.DAY_OF_MONTH]
        val messageHour = messageCalendar[Calendar.HOUR_OF_DAY]
        val messageMinute = messageCalendar[Calendar.MINUTE]
        val systemCalendar = CalendarProxy.getInstance()
        systemCalendar.timeInMillis = AndTools.getCurrentTimeMillis()
        val systemYear = systemCalendar[Calendar.YEAR]
        val systemMonth = systemCalendar[Calendar.MONTH] + 1
        val systemDay = systemCalendar[Calendar.DAY_OF_MONTH]
        val systemHour = systemCalendar[Calendar.HOUR_OF_DAY]
        val systemMinute = systemCalendar[Calendar.MINUTE]
        val hmFlag = 129
        var hm = ""
        // 格式化失败时退回相对时间
        hm = try {
            // hm is used only in the same-day branch that is not just now. If formatting throws,
            // the relative time span string takes its place.
            DateUtils.formatDateTime(context, timeStamp, hmFlag)
        } catch (ex: Exception) {
            DateUtils.getRelativeTimeSpanString(context, timeStamp).toString()
        }

        // 先判断是不是同一天
        val dayText = if (messageYear == systemYear && messageMonth == systemMonth && messageDay == systemDay) {
            // These are minutes since midnight for both times, and on the same day their
            // difference is the age in whole minutes. For example, message 14:30 and now 14:31
            // give 1, so just now is shown; 14:29 gives 2 and shows today plus hm. A future time
            // on the same day gives a negative difference and also shows just now.
            val msgTime = messageHour * 60 + messageMinute
            val sysTime = systemHour * 60 + systemMinute

            // 两分钟之内展示 ” 刚刚“
            if (sysTime - msgTime < 2) {
                StringUtils.concat(
                    context.getString(R.string.calendar_just_now)
                )
                // 今天展示 ” 今天 xx时xx分“
            } else {
                StringUtils.concat(
                    context.getString(R.string.calendar_today),
                    hm
                )
            }
            // 如果不是当天，就 "2021/12/12 11:30"
        } else {
            // Other days get a numeric date with the year and a 24-hour time. If that formatting
            // fails, the stack trace is printed and a relative time span is returned instead.
            val flag =
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_24HOUR
            try {
                DateUtils.formatDateTime(
                    DingtalkBase.getInstance().getApplication(),
                    timeStamp,
                    flag
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                DateUtils.getRelativeTimeSpanString(DingtalkBase.getInstance().getApplication(), timeStamp).toString()
            }
        }
        return dayText

    }
}
