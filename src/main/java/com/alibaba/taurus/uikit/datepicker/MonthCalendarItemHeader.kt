package com.alibaba.taurus.uikit.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.dinggov.uikit.R

class MonthCalendarItemHeader : RelativeLayout {

    companion object {
        /** 一周天数 */
        const val DAYS_OF_WEEK = 7
        /** 每一天星期的指示符 */
        val dayIndicatorResIds: Map<Int, Int> = mapOf(
            0 to R.string.calendar_picker_sunday_indicator,
            1 to R.string.calendar_picker_monday_indicator,
            2 to R.string.calendar_picker_tuesday_indicator,
            3 to R.string.calendar_picker_wednesday_indicator,
            4 to R.string.calendar_picker_thursday_indicator,
            5 to R.string.calendar_picker_friday_indicator,
            6 to R.string.calendar_picker_saturday_indicator
        )
    }

    /** 日期文本控件 */
    private lateinit var dayText: TextView

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
        super(context, attrs, defStyleAttr, defStyleRes) {
            LayoutInflater.from(context).inflate(R.layout.content_item_month_calendar_indicator, this)
            dayText = findViewById(R.id.item_calendar_header)
        }

    /**
     * A value outside 0 to 6 leaves the text as the layout set it.
     */
    fun setDay(dayOfWeek: Int) {
        if (dayOfWeek in dayIndicatorResIds) {
            // The membership check above means the lookup is never null here.
            dayText.text = context.getText(dayIndicatorResIds[dayOfWeek]!!)
        }
    }
}
