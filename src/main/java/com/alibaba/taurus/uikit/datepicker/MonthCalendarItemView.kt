package com.alibaba.taurus.uikit.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.dinggov.uikit.R
import java.util.Calendar

class MonthCalendarItemView : RelativeLayout {

    /** 日期item对应的数据 */
    private lateinit var viewModel: MonthCalendarItemViewModel
    /** 日期文本控件 */
    private lateinit var dateText: TextView

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
        super(context, attrs, defStyleAttr, defStyleRes) {
            LayoutInflater.from(context).inflate(R.layout.content_item_month_calendar, this)
            dateText = findViewById(R.id.item_calendar)
        }

    fun setViewModel(viewModel: MonthCalendarItemViewModel) {
        this.viewModel = viewModel
        bindViewModel()
    }

    /**
     * Shows the day of month only; states drive the drawable selectors: selected, disabled for
     * days outside the month, and activated for today.
     */
    private fun bindViewModel() {
        dateText.text = viewModel.calendar.get(Calendar.DAY_OF_MONTH).toString()
        dateText.isSelected = viewModel.isSelected
        dateText.isEnabled = viewModel.isAcrossMonth.not()
        dateText.isActivated = viewModel.isToday
    }
}
