/*
 * Turns byte counts and timestamps into short display strings. formatSize picks KB, MB or GB by
 * size and prints one decimal; sizes under 1 MB are always shown in KB, so 512 bytes gives 0.5KB.
 * formatTime measures the gap to the current clock and picks a format from string resources. The
 * private calendar helpers each build a boundary in the default time zone: midnight of the current
 * day, midnight of the previous day, or the first day of the year.
 */
package com.alibaba.taurus.uikit.util

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.uikit.R
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal object TaurusTextFormatter {

    private const val GIGABYTE = 1024 * 1024 * 1024
    private const val MEGABYTE = 1024 * 1024
    private const val KILOBYTE = 1024

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    private const val HOUR_MILLIS = 60 * 60 * 1000L
    private const val MINUTE_MILLIS = 60 * 1000L

    fun formatSize(size: Long): String {
        val sizeMString: String
        // Example: 1536 bytes is about 0.0015 MB, so the KB branch gives 1536 / 1024 = 1.5 and the
        // result "1.5KB"; 5242880 bytes reaches the MB branch as "5.0MB".
        if (size.toDouble() / MEGABYTE < 1) {
            val sizeKB = size.toDouble() / KILOBYTE
            sizeMString = DecimalFormat(("0.0")).format(sizeKB) + "KB"
        } else if (size.toDouble() / GIGABYTE < 1) {
            val sizeM = size.toDouble() / MEGABYTE
            sizeMString = DecimalFormat(("0.0")).format(sizeM) + "MB"
        } else {
            val sizeGB = size.toDouble() / GIGABYTE
            sizeMString = DecimalFormat(("0.0")).format(sizeGB) + "GB"
        }
        return sizeMString
    }

    fun formatTime(time: Long): String {
        val nowTime = System.currentTimeMillis()
        val dis = nowTime - time

        val timeStr = when {
            // A negative gap means the time is in the future, which gets the full date format.
            dis < 0 -> {
                val sdf = SimpleDateFormat(
                    DinggovAppContext.getApplication().getString(R.string.taurus_time_full_format),
                    Locale.getDefault()
                )
                sdf.format(Date(time))
            }

            // Checked before isToday so anything within the last hour shows minutes ago; the count
            // is at least 1, so 30 seconds gives 1 rather than 0.
            dis < HOUR_MILLIS -> {
                val format =
                    DinggovAppContext.getApplication().getString(R.string.taurus_time_hour_format)
                java.lang.String.format(format, Math.max(dis / MINUTE_MILLIS, 1L))
            }

            // Reached only for gaps of one hour or more, so this branch covers earlier today.
            isToday(nowTime, time) -> {
                val sdf = SimpleDateFormat(
                    DinggovAppContext.getApplication().getString(R.string.taurus_time_today_format),
                    Locale.getDefault()
                )
                sdf.format(Date(time))
            }

            isYesterday(nowTime, time) -> {
                val sdf = SimpleDateFormat(
                    DinggovAppContext.getApplication().getString(R.string.taurus_time_today_format),
                    Locale.getDefault()
                )
                // Yesterday reuses the today format and puts the separate yesterday string in
                // front.
                DinggovAppContext.getApplication()
                    .getString(R.string.taurus_time_yesterday_format) + sdf.format(Date(time))
            }

            isThisYear(nowTime, time) -> {
                val sdf = SimpleDateFormat(
                    DinggovAppContext.getApplication()
                        .getString(R.string.taurus_time_year_format),
                    Locale.getDefault()
                )
                sdf.format(Date(time))
            }

            else -> {
                val sdf = SimpleDateFormat(
                    DinggovAppContext.getApplication()
                        .getString(R.string.taurus_time_before_year_format),
                    Locale.getDefault()
                )
                sdf.format(Date(time))
            }
        }

        return timeStr
    }

    private fun isToday(now: Long, time: Long): Boolean {
        val date = Date(now)
        val todayBegin = Calendar.getInstance(Locale.getDefault())
        todayBegin.time = date
        todayBegin[Calendar.HOUR_OF_DAY] = 0
        todayBegin[Calendar.MINUTE] = 0
        todayBegin[Calendar.SECOND] = 0
        // Hours, minutes and seconds of now are zeroed, so the boundary is midnight of the day
        // containing now.
        return time > todayBegin.timeInMillis
    }

    private fun isYesterday(now: Long, time: Long): Boolean {
        val date = Date(now)

        val todayBegin = Calendar.getInstance(Locale.getDefault())
        todayBegin.time = date
        todayBegin[Calendar.HOUR_OF_DAY] = 0
        todayBegin[Calendar.MINUTE] = 0
        todayBegin[Calendar.SECOND] = 0

        val yesterdayBegin = Calendar.getInstance(Locale.getDefault())
        yesterdayBegin.time = date
        // Calendar is lenient by default, so on 1 January day 0 rolls back to the last day of the
        // previous year.
        yesterdayBegin[Calendar.DAY_OF_YEAR] = yesterdayBegin[Calendar.DAY_OF_YEAR] - 1
        yesterdayBegin[Calendar.HOUR_OF_DAY] = 0
        yesterdayBegin[Calendar.MINUTE] = 0
        yesterdayBegin[Calendar.SECOND] = 0

        return time > yesterdayBegin.timeInMillis && time < todayBegin.timeInMillis
    }

    private fun isThisYear(now: Long, time: Long): Boolean {
        val date = Date(now)

        val thisYearBegin = Calendar.getInstance(Locale.getDefault())
        thisYearBegin.time = date
        // Month 0 is January, so with day 1 and the time zeroed this gives the start of the
        // current year.
        thisYearBegin[Calendar.MONTH] = 0
        thisYearBegin[Calendar.DAY_OF_MONTH] = 1
        thisYearBegin[Calendar.HOUR_OF_DAY] = 0
        thisYearBegin[Calendar.MINUTE] = 0
        thisYearBegin[Calendar.SECOND] = 0

        return time > thisYearBegin.timeInMillis
    }
}
