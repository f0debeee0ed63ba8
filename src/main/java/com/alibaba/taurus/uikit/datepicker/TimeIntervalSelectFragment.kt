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

/**
 * @title 时间区间选择组件
 */
class TimeIntervalSelectFragment : TaurusActionSheetFragment() {
    private lateinit var toolbar: TaurusActionSheetToolbar
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    /** 选择时间区间完成回调 */
    var confirmListener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        confirmListener = listener
    }
    lateinit var startCalendar: Calendar
        private set
    lateinit var endCalendar: Calendar
        private set
    private lateinit var startDateSelectFragment: DateSelectFragment
    private lateinit var endDateSelectFragment: DateSelectFragment
    private lateinit var startDateTab: TabLayout.Tab
    private lateinit var endDateTab: TabLayout.Tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Both calendars are assigned only when arguments exist. newInstance always attaches a
            // bundle, so create this fragment through it. A missing key falls back to the current
            // time.
            this.startCalendar = arguments.getSerializable(START_CALENDAR_KEY) as Calendar? ?: Calendar.getInstance()
            this.endCalendar = (arguments.getSerializable(END_CALENDAR_KEY) as Calendar?) ?: Calendar.getInstance()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view =
            inflater.inflate(R.layout.fragment_time_interval_select, container, false)
        toolbar = view.findViewById(R.id.tool_bar)
        toolbar.actionListener = object : TaurusActionSheetToolbar.OnActionListener {
            override fun onCancel() {
                cancelListener?.onCancel()
                dismiss()
            }

            override fun onConfirm() {
                // Reports the calendars from the arguments unless a page has replaced them with a
                // later pick.
                confirmListener?.onConfirm(startCalendar, endCalendar)
                dismiss()
            }
        }


        tabLayout = view.findViewById(R.id.tab_layout)

        // Tabs are added start first and end second, so each tab index equals the pager position
        // used in getItem.
        startDateTab = tabLayout.newTab()
        startDateTab.setText(formatCalendar(startCalendar))
        tabLayout.addTab(startDateTab)

        endDateTab = tabLayout.newTab()
        endDateTab.setText(formatCalendar(endCalendar))
        tabLayout.addTab(endDateTab)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply { viewPager.currentItem = position }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })


        viewPager = view.findViewById(R.id.view_pager)

        startDateSelectFragment = DateSelectFragment.newInstance(startCalendar)
        val startSelectListener: DateSelectFragment.OnCalendarSelectListener = object :
            DateSelectFragment.OnCalendarSelectListener {
            override fun onCalendarSelected(calendar: Calendar) {
                // Stores the pick and refreshes the tab label, so confirm reports the latest
                // choice.
                startCalendar = calendar
                startDateTab.text = formatCalendar(startCalendar)
            }
        }
        startDateSelectFragment.setOnCalendarSelectListener(startSelectListener)


        endDateSelectFragment = DateSelectFragment.newInstance(endCalendar)
        val endSelectListener: DateSelectFragment.OnCalendarSelectListener = object :
            DateSelectFragment.OnCalendarSelectListener {
            override fun onCalendarSelected(calendar: Calendar) {
                // Same as the start page, but for the end date and second tab.
                endCalendar = calendar
                endDateTab.text = formatCalendar(endCalendar)
            }
        }
        endDateSelectFragment.setOnCalendarSelectListener(endSelectListener)


        viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Returns the instances created above, which carry the selection listeners.
                // Position 0 is the start date and 1 is the end date.
                return if (position == 0) startDateSelectFragment else endDateSelectFragment
            }

            override fun getCount(): Int = 2

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Restored pages are not built by getItem, so attach the listener here as well.
                val item = super.instantiateItem(container, position)
                (item as? DateSelectFragment)?.setOnCalendarSelectListener(
                    if (position == 0) startSelectListener else endSelectListener
                )
                return item
            }
        }


        // Selecting the tab for each new page keeps the highlighted tab in step with swipes. The
        // tab listener handles the reverse direction.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        return view
    }

    private fun formatCalendar(calendar: Calendar): String {
        // Calendar.MONTH is zero-based, so one is added. Month index 2 with DATE 5 gives
        // year-03-05, with month and day padded to two digits.
        var monthValue = (calendar.get(Calendar.MONTH) + 1).toString()
        if ((calendar.get(Calendar.MONTH) + 1) < 10) {
            monthValue = "0$monthValue"
        } else {
            monthValue = (calendar.get(Calendar.MONTH) + 1).toString()
        }
        var dayValue = calendar.get(Calendar.DATE).toString()
        if (calendar.get(Calendar.DATE) < 10) {
            dayValue = "0$dayValue"
        }
        return "${calendar.get(Calendar.YEAR)}-$monthValue-$dayValue"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnConfirmListener {
        /**
         * 选择时间区间完成回调方法
         *
         * @param startCalendar 起始时间
         * @param endCalendar   结束时间
         */
        fun onConfirm(startCalendar: Calendar, endCalendar: Calendar)
    }

    companion object {
        private const val START_CALENDAR_KEY = "start"
        private const val END_CALENDAR_KEY = "end"

        /**
         * 日期区间选择构造方法
         *
         * @param startCalendar 默认起始日期，为null时默认当前时间
         * @param endCalendar   默认结束日期，为null时默认当前时间
         * @return 日期选择的Fragment
         */
        @JvmStatic
        fun newInstance(startCalendar: Calendar? = null, endCalendar: Calendar? = null): TimeIntervalSelectFragment {
            val fragment = TimeIntervalSelectFragment()
            val bundle = Bundle()
            // Null calendars are left out of the bundle, so onCreate uses the current time for
            // them.
            if (startCalendar != null) {
                bundle.putSerializable(START_CALENDAR_KEY, startCalendar)
            }
            if (endCalendar != null) {
                bundle.putSerializable(END_CALENDAR_KEY, endCalendar)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
