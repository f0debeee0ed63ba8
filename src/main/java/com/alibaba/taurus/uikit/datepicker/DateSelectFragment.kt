/*
 * Date picker fragment that keeps one selected Calendar and keeps a month switcher, a month grid
 * and an optional half-day bar in step with it. newInstance packs the starting date and the
 * half-day flag into arguments, onCreate reads them, and onCreateView wires the three views'
 * listeners. Switching months carries the selected day into the new month, tapping a day in
 * another month moves the switcher, and the half-day bar sets the time to midnight or noon. Every
 * one of these changes reports selectedCalendar to onCalendarSelectListener.
 */
package com.alibaba.taurus.uikit.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.dinggov.uikit.R
import java.util.Calendar
import java.util.HashMap
import kotlin.jvm.JvmStatic

private const val DEFAULT_ARG_KEY = "default"

private const val HALF_DAY_ARG_KEY = "halfDay"

class DateSelectFragment : Fragment() {
    lateinit var selectedCalendar: Calendar
        private set

    private var halfDay = false

    private lateinit var calendarSwitcher: CalendarSwitcher
    private lateinit var monthCalendar: MonthCalendarView
    private lateinit var halfDaySelectBar: HalfdaySelectBar

    @JvmField
    var onCalendarSelectListener: OnCalendarSelectListener? = null

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener?) {
        onCalendarSelectListener = listener
    }

    /**
     * Copy of the shown month pinned to day 1, kept apart from selectedCalendar so the switcher's
     * month and the picked day can be updated separately.
     */
    private lateinit var curMonthCalendar: Calendar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // newInstance always supplies a bundle, so both lateinit calendars are set here before
        // onCreateView reads them; a missing date falls back to the current time.
        arguments?.let {
            selectedCalendar = it.getSerializable(DEFAULT_ARG_KEY) as Calendar?
                    ?: Calendar.getInstance()
            curMonthCalendar = (selectedCalendar.clone() as Calendar).also {
                it.set(Calendar.DATE, 1)
            }
            halfDay = it.getBoolean(HALF_DAY_ARG_KEY, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_date_select2, container, false)
        calendarSwitcher = view.findViewById(R.id.calendar_switcher)
        monthCalendar = view.findViewById(R.id.month_calendar)
        calendarSwitcher.calendar = curMonthCalendar
        monthCalendar.setCalendar(selectedCalendar)
        calendarSwitcher.onCalendarChangeListener =
            object : CalendarSwitcher.OnCalendarChangeListener {
                override fun onDateChanged(weekOfMonth: Int, calendar: Calendar) {
                    curMonthCalendar = (calendar.clone() as Calendar).also {
                        it.set(Calendar.DATE, 1)
                    }
                    val curSelectedDail = selectedCalendar.get(Calendar.DAY_OF_MONTH)
                    val maxDayIndex = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                    // Day is set to 1 before year and month change, then replaced below; the clone
                    // keeps the time of day chosen with the half-day bar.
                    selectedCalendar = (selectedCalendar.clone() as Calendar).also {
                        it.set(Calendar.DAY_OF_MONTH, 1)
                        it.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
                        it.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
                    }
                    // Clamps the old day to the new month's length, e.g. selected Jan 31 and
                    // switching to a 28-day February gives maxDayIndex 28 < 31, so the result is
                    // Feb 28.
                    if (maxDayIndex < curSelectedDail) {
                        selectedCalendar.set(Calendar.DAY_OF_MONTH, maxDayIndex)
                    } else {
                        selectedCalendar.set(Calendar.DAY_OF_MONTH, curSelectedDail)
                    }
                    monthCalendar.setCalendar(selectedCalendar)
                    onCalendarSelectListener?.onCalendarSelected(selectedCalendar)
                }
            }
        monthCalendar.onCalendarSelectListener = object : MonthCalendarView.OnCalendarSelectListener {
            override fun onDateSelected(calendar: Calendar) {
                selectedCalendar = calendar.clone() as Calendar
                // Only the MONTH fields are compared; when they differ the switcher and grid are
                // moved to the tapped day's month.
                if (curMonthCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
                    curMonthCalendar = (calendar.clone() as Calendar).also { cal ->
                        cal.set(Calendar.DATE, 1)
                    }
                    calendarSwitcher.calendar = curMonthCalendar
                    monthCalendar.setCalendar(selectedCalendar)
                }
                onCalendarSelectListener?.onCalendarSelected(selectedCalendar)
            }
        }
        halfDaySelectBar = view.findViewById(R.id.half_day_selector)
        if (halfDay) {
            halfDaySelectBar.visibility = View.VISIBLE
        }
        // halfIndex 0 sets 00:00:00.000 and any other index sets 12:00:00.000, changing
        // selectedCalendar in place rather than replacing it.
        halfDaySelectBar.onHalfDaySelectListener = HalfdaySelectBar.OnHalfDaySelectListener { halfIndex ->
            if (halfIndex == 0) {
                selectedCalendar.set(Calendar.HOUR_OF_DAY, 0)
                selectedCalendar.set(Calendar.MINUTE, 0)
                selectedCalendar.set(Calendar.SECOND, 0)
                selectedCalendar.set(Calendar.MILLISECOND, 0)
            } else {
                selectedCalendar.set(Calendar.HOUR_OF_DAY, 12)
                selectedCalendar.set(Calendar.MINUTE, 0)
                selectedCalendar.set(Calendar.SECOND, 0)
                selectedCalendar.set(Calendar.MILLISECOND, 0)
            }
            onCalendarSelectListener?.onCalendarSelected(selectedCalendar)
        }
        return view
    }

    /**
     * Lazily created map from view id to the view found under the fragment's root.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null when the fragment has no view yet; a lookup that found nothing is stored as
     * null and retried on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![resId]
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(resId)
            viewCache!![resId] = cachedView
        }
        return cachedView
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing here keeps cached views from outliving the destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            calendar: Calendar?,
            halfDay: Boolean = false
        ): DateSelectFragment {
            val fragment = DateSelectFragment()
            val args = Bundle()
            // A null calendar leaves the key out, so onCreate starts from the current time.
            calendar?.let {
                args.putSerializable(DEFAULT_ARG_KEY, it)
            }
            args.putBoolean(HALF_DAY_ARG_KEY, halfDay)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Receives the fragment's own selectedCalendar object each time, not a copy.
     */
    interface OnCalendarSelectListener {
        fun onCalendarSelected(calendar: Calendar)
    }
}
