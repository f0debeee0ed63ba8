/*
 * Shows one month as a six-week grid of day cells built by setCalendar, which turns each date into
 * a MonthCalendarItemViewModel and hands the list to a MonthCalendarAdapter. A tap on a cell
 * clears all selection flags, marks the tapped cell, refreshes the adapter and passes that cell's
 * Calendar to onCalendarSelectListener. calendarItems is shared by the builder and the click
 * handlers, so a rebuild refills the same list. setCalendar must run before the lateinit calendars
 * or the adapter are read.
 */
package com.alibaba.taurus.uikit.datepicker

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.GridView
import java.util.Calendar

class MonthCalendarView : GridView {

    /**
     * Capacity 42 matches the six rows of seven days that setCalendar fills.
     */
    private val calendarItems: MutableList<MonthCalendarItemViewModel> = ArrayList(42)

    lateinit var monthCalendarAdapter: MonthCalendarAdapter

    lateinit var monthCalendar: Calendar

    lateinit var curSelectCalendar: Calendar

    lateinit var todayCalendar: Calendar

    private var firstValue = 1
    private var secondValue = 1
    private var thirdValue = 1

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    var onCalendarSelectListener: OnCalendarSelectListener? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * Clones the given calendar, so later changes here do not touch the caller's object.
     * monthCalendar is moved to day 1, while curSelectCalendar keeps the given day so that day
     * starts selected.
     */
    fun setCalendar(calendar: Calendar) {
        monthCalendar = calendar.clone() as Calendar
        monthCalendar.set(Calendar.DATE, 1)

        todayCalendar = Calendar.getInstance()
        curSelectCalendar = calendar.clone() as Calendar

        // Start the grid on the Monday on or before the first day of the month
        var tmp = monthCalendar.clone() as Calendar
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so a 1st on a Wednesday (4) steps back
        // (4+6)%7=3 days to the Sunday before, and a 1st on a Sunday steps back 0.
        tmp.add(Calendar.DATE, -((monthCalendar.get(Calendar.DAY_OF_WEEK) + 6) % 7))

        calendarItems.clear()
        // A lead-in of up to 6 days plus 31 days is at most 37 cells, so 42 always covers the
        // whole month. The last three arguments compare year, month and date, and flag days
        // outside the month, today, and the selected day.
        for (i in 0 until 42) {
            calendarItems.add(MonthCalendarItemViewModel(
                tmp.clone() as Calendar,
                tmp.get(Calendar.MONTH) != monthCalendar.get(Calendar.MONTH),
                tmp.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR) && tmp.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH) && tmp.get(Calendar.DATE) == todayCalendar.get(Calendar.DATE),
                tmp.get(Calendar.YEAR) == curSelectCalendar.get(Calendar.YEAR) && tmp.get(Calendar.MONTH) == curSelectCalendar.get(Calendar.MONTH) && tmp.get(Calendar.DATE) == curSelectCalendar.get(Calendar.DATE)
            ))
            tmp.add(Calendar.DATE, 1)
        }

        // A new adapter is built on each call, but it wraps the same calendarItems list.
        monthCalendarAdapter = MonthCalendarAdapter(calendarItems)
        monthCalendarAdapter.onItemClickListener = object : MonthCalendarAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                calendarItems.forEach {
                    it.isSelected = false
                }
                // position indexes calendarItems directly because the adapter was built on that
                // list.
                calendarItems[position].isSelected = true
                monthCalendarAdapter.notifyDataSetChanged()
                onCalendarSelectListener?.onDateSelected(calendarItems[position].calendar)
            }
        }
        adapter = monthCalendarAdapter
        monthCalendarAdapter.notifyDataSetChanged()
    }

    private fun init() {

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

    }

    /**
     * Appends 35 cells built with the one-argument constructor, without clearing the list first.
     * Its click handler only updates the selection flags.
     */
    private fun fillDays() {
        var tmp = monthCalendar.clone() as Calendar
        tmp.add(Calendar.DATE, -((monthCalendar.get(Calendar.DAY_OF_WEEK) + 6) % 7))

        for (i in 0 until 35) {
            calendarItems.add(MonthCalendarItemViewModel(tmp.clone() as Calendar))
            tmp.add(Calendar.DATE, 1)
        }

        val adapter = MonthCalendarAdapter(calendarItems)
        adapter.onItemClickListener = object : MonthCalendarAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                calendarItems.forEach {
                    it.isSelected = false
                }
                calendarItems[position].isSelected = true
            }
        }
        setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    /**
     * Receives the Calendar stored in the tapped cell.
     */
    interface OnCalendarSelectListener {
        fun onDateSelected(date: Calendar)
    }

}
