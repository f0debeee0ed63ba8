/*
 * Shows a date between left and right arrows. Each arrow moves a private Calendar back or forward
 * by one month or one day, depending on dateType. updateDate then rewrites the label and, for
 * clicks only, reports a copy of the new date to the listener. The calendar property copies the
 * date in and out by cloning, and setting it redraws the label without calling back.
 */
package com.alibaba.taurus.uikit.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntDef
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.uikit.R
import java.util.Calendar

class CalendarSwitcher : LinearLayout {


    /**
     * This source-only IntDef lets lint restrict Int values tagged with the annotation to
     * TYPE_MONTH and TYPE_DAY_OF_MONTH.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    @IntDef(CalendarType.TYPE_MONTH,CalendarType.TYPE_DAY_OF_MONTH)
    annotation class CalendarType {
        companion object {
            const val TYPE_MONTH = 1
            const val TYPE_DAY_OF_MONTH = 2
        }
    }



    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        orientation = HORIZONTAL
        val styledAttrs = context.obtainStyledAttributes(
            attrs,
            R.styleable.CalendarSwitcher,
            defStyleAttr,
            defStyleRes
        )
        styledAttrs.recycle()
        val inflater = LayoutInflater.from(context)
        inflater.inflate(
            R.layout.date_picker_date_switcher,
            this
        )
        arrowLeft = findViewById<View>(R.id.arrow_left) as IconFontImageView
        arrowRight = findViewById<View>(R.id.arrow_right) as IconFontImageView
        dateText = findViewById<View>(R.id.date) as TextView
        // Calendar.add carries over into the other fields. Taking one month from March 31 gives
        // the last day of February, and taking one day from March 1 gives February 28 or 29.
        arrowLeft.setOnClickListener(View.OnClickListener {
            if (CalendarType.TYPE_MONTH == dateType) {
                curCalendar.add(
                    Calendar.MONTH,
                    -1
                )
            } else {
                curCalendar.add(
                    Calendar.DAY_OF_MONTH,
                    -1
                )
            }
            updateDate(true)
        })
        arrowRight.setOnClickListener(View.OnClickListener {
            if (CalendarType.TYPE_MONTH == dateType) {
                curCalendar.add(
                    Calendar.MONTH,
                    1
                )
            } else {
                curCalendar.add(
                    Calendar.DAY_OF_MONTH,
                    1
                )
            }
            updateDate(true)
        })
        // This must come before updateDate(false), which reads curCalendar. The click listeners
        // read it only when clicked, so assigning it after setting them up is fine.
        curCalendar = Calendar.getInstance()
        updateDate(false)
    }

    /**
     * Property initializers run before the constructor body, so dateType is already TYPE_MONTH
     * when the listeners and updateDate use it.
     */
    private var dateType: @CalendarType Int = CalendarType.TYPE_MONTH
    private lateinit var curCalendar:Calendar
    private val arrowLeft: IconFontImageView
    private val arrowRight: IconFontImageView
    private val dateText: TextView

    var onCalendarChangeListener: OnCalendarChangeListener? = null

    fun interface OnCalendarChangeListener {
        fun onDateChanged(type: @CalendarType Int, calendar: Calendar)
    }

    /**
     * Has the same effect as assigning onCalendarChangeListener. A function named
     * setOnCalendarChangeListener would clash with that property's generated setter.
     */
    fun setOnCalendarChangeListener2(listener: OnCalendarChangeListener) {
        onCalendarChangeListener = listener
    }

    var calendar: Calendar
        get() = curCalendar.clone() as Calendar
        set(selectedCalendar){
            curCalendar = selectedCalendar.clone() as Calendar
            updateDate(false)
        }

    private fun updateDate(callBack: Boolean) {
        val textFormat: String = if (CalendarType.TYPE_MONTH == dateType){
            context.getString(R.string.calendar_display_year_month)
        }else {
            context.getString(R.string.calendar_display_year_month)
        }
        // Calendar.MONTH counts from 0, hence the +1: March is stored as 2 and shown as 3.
        val dateString: String = if (CalendarType.TYPE_MONTH == dateType) {
            String.format(
                textFormat,
                curCalendar[Calendar.YEAR],
                curCalendar[Calendar.MONTH] + 1
            )
        } else {
            String.format(
                textFormat,
                curCalendar[Calendar.YEAR],
                curCalendar[Calendar.MONTH] + 1,
                curCalendar[Calendar.DAY_OF_MONTH]
            )
        }
        dateText.text = dateString
        // Passes the clone from the calendar getter, so the listener can change it without moving
        // this view's date.
        if (callBack && onCalendarChangeListener != null) {
            onCalendarChangeListener!!.onDateChanged(dateType,calendar)
        }
    }

    private fun reserved(){

    }
}
