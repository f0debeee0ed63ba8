package com.alibaba.taurus.uikit.datepicker

import java.util.Calendar

/**
 * 月份日历日期的实体。
 *
 * @property calendar 日历属性
 * @property isAcrossMonth 是否跨月
 * @property isToday 是否今天
 * @property isSelected 是否选中
 * @property isInRange 是否在日期范围内
 *
 */
data class MonthCalendarItemViewModel(
    val calendar: Calendar,
    var isAcrossMonth: Boolean = false,
    var isToday: Boolean = false,
    var isSelected: Boolean = false,
    var isInRange: Boolean = false
)
