/*
 * An action sheet for picking a date and a time on two tabs of a ViewPager, with each tab's label
 * showing its current value. onCreate takes the starting Calendar from the arguments, or the
 * current time if none was passed. onCreateView then builds the toolbar, the tabs, the pager and
 * two child pickers. When a child picker reports a value, its fields are copied into the shared
 * selectedCalendar and the matching tab label is refreshed. Tab selection and page swipes are kept
 * in step. Confirm hands selectedCalendar to onConfirmListener and dismisses the sheet, while
 * cancel notifies cancelListener and dismisses it.
 */
package com.alibaba.taurus.uikit.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.dinggov.uikit.R
import com.alibaba.taurus.uikit.actionsheet.TaurusActionSheetFragment
import com.google.android.material.tabs.TabLayout
import java.util.Calendar

private const val KEY_DEFAULT = "default"

class DateTimeSelectActionSheetFragment : TaurusActionSheetFragment() {
    companion object {
        @JvmStatic
        fun newInstance(calendar: Calendar? = null): DateTimeSelectActionSheetFragment {
            val fragment = DateTimeSelectActionSheetFragment()
            val args = Bundle()
            calendar?.let {
                args.putSerializable(KEY_DEFAULT, it)
            }
            fragment.arguments = args
            return fragment
        }
    }

    interface OnConfirmListener {
        fun onConfirm(calendar: Calendar)
    }

    private lateinit var toolbar: TaurusActionSheetToolbar
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    @JvmField
    var onConfirmListener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        onConfirmListener = listener
    }

    private lateinit var selectedCalendar: Calendar

    private lateinit var dateSelectFragment: DateSelectFragment
    private lateinit var timeSelectFragment: HourAndMinuteSelectFragment

    private lateinit var dateTab: TabLayout.Tab
    private lateinit var timeTab: TabLayout.Tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // selectedCalendar is assigned only inside this block, so the fragment must have arguments
        // (as newInstance provides) before onCreateView reads it.
        arguments?.let {
            // A missing key yields null here, which falls back to the current time.
            val calendarExtra: Calendar? = it.getSerializable(KEY_DEFAULT) as Calendar?
            selectedCalendar = calendarExtra ?: Calendar.getInstance()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_date_time_select2, container, false)

        toolbar = view.findViewById(R.id.tool_bar) as TaurusActionSheetToolbar
        // Both actions dismiss the sheet after notifying their listener, and either listener may
        // be null.
        toolbar.actionListener = object : TaurusActionSheetToolbar.OnActionListener {
            override fun onCancel() {
                cancelListener?.onCancel()
                dismiss()
            }

            override fun onConfirm() {
                onConfirmListener?.onConfirm(selectedCalendar)
                dismiss()
            }

        }

        tabLayout = view.findViewById(R.id.tab_layout) as TabLayout
        dateTab = tabLayout.newTab()
        dateTab.text = formatDate(selectedCalendar)
        tabLayout.addTab(dateTab)
        timeTab = tabLayout.newTab()
        timeTab.text = formatTime(selectedCalendar)
        tabLayout.addTab(timeTab)
        // Selecting a tab moves the pager to the same index: tab 0 is the date page and tab 1 is
        // the time page.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    viewPager.setCurrentItem(tab.position)
                }
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
        })

        viewPager = view.findViewById(R.id.view_pager) as ViewPager
        dateSelectFragment = DateSelectFragment.newInstance(selectedCalendar)
        // Only year, month and day are copied, so a time already chosen on the other tab is kept.
        dateSelectFragment.onCalendarSelectListener = object : DateSelectFragment.OnCalendarSelectListener {
            override fun onCalendarSelected(calendar: Calendar) {
                selectedCalendar.set(Calendar.YEAR, calendar[Calendar.YEAR])
                selectedCalendar.set(Calendar.MONTH, calendar[Calendar.MONTH])
                selectedCalendar.set(Calendar.DAY_OF_MONTH, calendar[Calendar.DAY_OF_MONTH])
                dateTab.text = formatDate(selectedCalendar)
            }
        }
        timeSelectFragment = HourAndMinuteSelectFragment.newInstance(selectedCalendar)
        timeSelectFragment.onTimeSelectListener = object : HourAndMinuteSelectFragment.OnTimeSelectListener {
            // Only hour and minute are copied, leaving the chosen date untouched.
            override fun onTimeSelected(calendar: Calendar) {
                selectedCalendar.set(Calendar.HOUR_OF_DAY, calendar[Calendar.HOUR_OF_DAY])
                selectedCalendar.set(Calendar.MINUTE, calendar[Calendar.MINUTE])
                timeTab.text = formatTime(selectedCalendar)
            }
        }

        // The adapter hands out the two prebuilt child instances rather than creating new ones.
        // Position 0 is the date picker and any other position is the time picker, matching the
        // two tabs.
        viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return if (position == 0) dateSelectFragment else timeSelectFragment
            }

            override fun getCount(): Int {
                return 2
            }

        }

        // Swiping to a page selects the tab at that index, mirroring the tab listener above.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
            }
        })

        return view
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added, and month and day are padded to two digits. For
     * example, a month field of 8 and a day of 5 produce "09" and "05" after the year.
     */
    private fun formatDate(calendar: Calendar): String {
        return "${calendar[Calendar.YEAR]}-${if (calendar[Calendar.MONTH] + 1 < 10) "0${calendar[Calendar.MONTH] + 1}" else "${calendar[Calendar.MONTH] + 1}"}-${if (calendar[Calendar.DAY_OF_MONTH] < 10) "0${calendar[Calendar.DAY_OF_MONTH]}" else "${calendar[Calendar.DAY_OF_MONTH]}"}"
    }

    /**
     * Uses the 24-hour field with two-digit padding: hour 9 and minute 5 give "09:05", and hour 21
     * gives "21:05".
     */
    private fun formatTime(calendar: Calendar): String {
        val hourOfDay = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val hourStr = if (hourOfDay < 10) "0$hourOfDay" else "$hourOfDay"
        val minuteStr = if (minute < 10) "0$minute" else "$minute"
        return "$hourStr:$minuteStr"
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Creates the map on first use, then looks up the id. On a miss it searches the root view and
     * stores the result, and it returns null while no view exists. Because stored nulls count as
     * misses, an id that is not found is searched again on each call.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing the cache here keeps views from the destroyed hierarchy from being returned after
     * the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
