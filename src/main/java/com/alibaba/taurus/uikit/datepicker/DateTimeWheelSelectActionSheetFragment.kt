/*
 * An action sheet that hosts a TimeSelectFragment wheel picker in its content container, between a
 * cancel/confirm toolbar. newInstance stores an optional default Calendar and five boolean flags
 * in the arguments. onCreate turns the stored Calendar into selectedCalendar, falling back to the
 * current time. onCreateView builds the toolbar and installs the child picker, whose change
 * callback replaces selectedCalendar. Confirm passes the latest selectedCalendar to
 * onConfirmListener and dismisses the sheet, while cancel notifies cancelListener and dismisses
 * it.
 */
package com.alibaba.taurus.uikit.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.dinggov.uikit.R
import com.alibaba.taurus.uikit.actionsheet.TaurusActionSheetFragment
import java.util.Calendar

private const val KEY_DEFAULT = "default"
private const val KEY_NEED_YEAR = "needYear"
private const val KEY_NEED_MONTH = "needMonth"
private const val KEY_NEED_DAY = "needDay"
private const val KEY_NEED_HOUR = "needHour"
private const val KEY_NEED_MINUTE = "needMinute"

class DateTimeWheelSelectActionSheetFragment : TaurusActionSheetFragment() {

    companion object {

        /**
         * 预设的年、月、日、时、分 Wheel Select Fragment
         * @param calendar 默认时间
         * @param needYear 是否需要年
         * @param needMonth 是否需要月
         * @param needDay 是否需要日
         * @param needHour 是否需要时
         * @param needMinute 是否需要分
         */
        @JvmStatic
        fun newInstance(calendar: Calendar? = null, needYear:Boolean = false, needMonth: Boolean = false, needDay: Boolean = false, needHour: Boolean = true, needMinute: Boolean = true): DateTimeWheelSelectActionSheetFragment {
            val fragment = DateTimeWheelSelectActionSheetFragment()
            val args = Bundle()
            calendar?.let {
                args.putSerializable(KEY_DEFAULT, it)
            }
            args.putBoolean(KEY_NEED_YEAR, needYear)
            args.putBoolean(KEY_NEED_MONTH, needMonth)
            args.putBoolean(KEY_NEED_DAY, needDay)
            args.putBoolean(KEY_NEED_HOUR, needHour)
            args.putBoolean(KEY_NEED_MINUTE, needMinute)
            fragment.arguments = args
            return fragment
        }
    }

    interface OnConfirmListener {
        fun onConfirm(calendar: Calendar)
    }

    private lateinit var toolbar: TaurusActionSheetToolbar
    private lateinit var selectedCalendar: Calendar

    @JvmField
    var onConfirmListener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        onConfirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // selectedCalendar is assigned only when arguments exist, which newInstance always
        // provides.
        arguments?.let {
            val calendarExtra: Calendar? = it.getSerializable(KEY_DEFAULT) as Calendar?
            selectedCalendar = calendarExtra ?: Calendar.getInstance()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_date_time_select, container, false)
        toolbar = view.findViewById(R.id.tool_bar) as TaurusActionSheetToolbar
        toolbar.actionListener = object : TaurusActionSheetToolbar.OnActionListener {
            override fun onCancel() {
                cancelListener?.onCancel()
                dismiss()
            }

            // Passes whichever Calendar object the child picker last reported, or the initial one
            // if it never reported a change.
            override fun onConfirm() {
                onConfirmListener?.onConfirm(selectedCalendar)
                dismiss()
            }

        }

        // The five true values follow the calendar positionally in the child's newInstance call.
        val hourAndMinuteSelectFragment = TimeSelectFragment.newInstance(selectedCalendar, true, true, true, true, true)
        hourAndMinuteSelectFragment.onCalendarChangeListener = object : TimeSelectFragment.OnCalendarChangeListener {
            override fun onCalendarChanged(calendar: Calendar) {
                // The reference itself is replaced instead of its fields being copied, so later
                // confirms see the child's Calendar object.
                selectedCalendar = calendar
            }

        }
        // replace swaps out any fragment already in R.id.content, so a recreated view gets a
        // single fresh picker. Because commit is asynchronous, the child is attached after this
        // method returns.
        childFragmentManager.beginTransaction().replace(R.id.content, hourAndMinuteSelectFragment).show(hourAndMinuteSelectFragment).commit()

        return view
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Same lazy lookup as the other sheet: it searches the root view on a miss, returns null
     * before the view exists, and stored nulls are searched again on each call.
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
     * Dropping the cached views here means a recreated layout is looked up anew.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
