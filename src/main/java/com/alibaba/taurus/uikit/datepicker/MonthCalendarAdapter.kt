package com.alibaba.taurus.uikit.datepicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.alibaba.dinggov.uikit.R

class MonthCalendarAdapter(
    private val viewModels: List<MonthCalendarItemViewModel>
) : BaseAdapter() {

    companion object {
        /** 每行的数量 */
        const val DAYS_PER_WEEK = 7
    }

    var onItemClickListener: OnItemClickListener? = null

    override fun getItem(position: Int): Any? = null

    override fun getItemId(position: Int): Long = position.toLong()

    // 第一行为星期指示符（类型0），其余为日期（类型1）
    override fun getItemViewType(position: Int): Int = when (position / DAYS_PER_WEEK) {
        0 -> 0
        else -> 1
    }

    override fun getViewTypeCount(): Int = 2

    /**
     * Seven header cells come before the dates, so 35 day models give 42 cells.
     */
    override fun getCount(): Int = viewModels.size + DAYS_PER_WEEK

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = when (getItemViewType(position)) {
        0 ->
            (LayoutInflater.from(parent.context)
                .inflate(R.layout.item_month_calendar_indicator, parent, false) as MonthCalendarItemHeader).apply {
                // Positions 0 to 6 are used as the day of week, so the header row always begins on
                // Sunday.
                setDay(position)
            }
        else ->
            (LayoutInflater.from(parent.context)
                .inflate(R.layout.item_month_calendar, parent, false) as MonthCalendarItemView).apply {
                // Grid position 7 maps to model index 0, so the offset is subtracted for data
                // access and for the click callback.
                setViewModel(viewModels[position - DAYS_PER_WEEK])
                setOnClickListener {
                    onItemClickListener?.onItemClick(position - DAYS_PER_WEEK)
                    // 改变选中状态
                    isSelected = !isSelected
                }
            }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
