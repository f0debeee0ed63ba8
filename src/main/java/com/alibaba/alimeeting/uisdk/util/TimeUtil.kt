/*
 * Each function reads one calendar field from an epoch-millisecond timestamp through a fresh
 * Calendar in the device's default time zone, so the same instant can give different values on
 * devices set to different zones.
 */
package com.alibaba.alimeeting.uisdk.util

import java.util.Calendar

/**
 * Helper functions for date-time
 */
fun yearOf(timeInMillis:Long):Int{
    val cal = Calendar.getInstance()
    cal.timeInMillis=timeInMillis
    return cal.get(Calendar.YEAR)
}

fun monthOf(timeInMillis:Long):Int{
    val cal = Calendar.getInstance()
    cal.timeInMillis=timeInMillis
    // Calendar.month index starting with 0
    return cal.get(Calendar.MONTH)+1
}

fun dayOfMonthOf(timeInMillis:Long):Int{
    val cal = Calendar.getInstance()
    cal.timeInMillis=timeInMillis
    return cal.get(Calendar.DAY_OF_MONTH)
}

fun hourOf(timeInMillis:Long):Int{
    val cal = Calendar.getInstance()
    cal.timeInMillis=timeInMillis
    // HOUR_OF_DAY is the 24-hour field, from 0 to 23, so 3 PM gives 15 and not 3.
    return cal.get(Calendar.HOUR_OF_DAY)
}

fun minuteOf(timeInMillis:Long):Int{
    val cal = Calendar.getInstance()
    cal.timeInMillis=timeInMillis
    return cal.get(Calendar.MINUTE)
}

fun secondOf(timeInMillis:Long):Int{
    val cal = Calendar.getInstance()
    cal.timeInMillis=timeInMillis
    return cal.get(Calendar.SECOND)
}
