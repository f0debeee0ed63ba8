package com.alibaba.taurus.uikit.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.dinggov.uikit.R
import com.alibaba.taurus.uikit.actionsheet.TaurusActionSheetFragment
import java.util.Calendar

private const val KEY_DEFAULT = "default"

private const val KEY_HALF_DAY = "halfDay"

/**
 * Action sheet that picks one day, and with halfDay also the morning (00:00) or afternoon (12:00)
 * of it: a DateSelectFragment under the confirm bar. Confirming reports the selected calendar.
 */
class DateSelectActionSheetFragment : TaurusActionSheetFragment() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(calendar: Calendar? = null, halfDay: Boolean = false): DateSelectActionSheetFragment {
            val fragment = DateSelectActionSheetFragment()
            val args = Bundle()
            calendar?.let {
                args.putSerializable(KEY_DEFAULT, it)
            }
            args.putBoolean(KEY_HALF_DAY, halfDay)
            fragment.arguments = args
            return fragment
        }
    }

    interface OnConfirmListener {
        fun onConfirm(selectedCalendar: Calendar)
    }

    private var onConfirmListener: OnConfirmListener? = null

    private lateinit var selectedCalendar: Calendar

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        onConfirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedCalendar = savedInstanceState?.getSerializable(KEY_DEFAULT) as Calendar?
            ?: arguments?.getSerializable(KEY_DEFAULT) as Calendar? ?: Calendar.getInstance()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_DEFAULT, selectedCalendar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_date_time_select, container, false)
        val toolbar = view.findViewById<TaurusActionSheetToolbar>(R.id.tool_bar)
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
        val halfDay = arguments?.getBoolean(KEY_HALF_DAY, false) ?: false
        val dateSelectFragment = DateSelectFragment.newInstance(selectedCalendar, halfDay)
        dateSelectFragment.onCalendarSelectListener = object : DateSelectFragment.OnCalendarSelectListener {
            override fun onCalendarSelected(calendar: Calendar) {
                selectedCalendar = calendar
            }
        }
        // replace, not add: a picker restored with the sheet would otherwise stay under the new one,
        // still showing the original default instead of the restored selection.
        childFragmentManager.beginTransaction().replace(R.id.content, dateSelectFragment).commit()
        return view
    }
}
