package com.alibaba.taurus.uikit.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.dinggov.uikit.R

/**
 * Horizontal toggle between morning and afternoon; exactly one of the two views is selected when
 * the value is TYPE_AM or TYPE_PM.
 */
class HalfdaySelectBar : LinearLayout {

    /** 半天选择监听器 */
    var onHalfDaySelectListener: OnHalfDaySelectListener? = null

    /** 上午选择控件 */
    private lateinit var amView: TextView

    /** 下午选择控件 */
    private lateinit var pmView: TextView

    /** 时段选择 */
    @HalfDayType
    var selectHalfDay: Int = HalfDayType.TYPE_AM
        private set

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
        super(context, attrs, defStyleAttr, defStyleRes) {
            val array =
                context.obtainStyledAttributes(attrs, R.styleable.HalfdaySelectBar, defStyleAttr, defStyleRes)
            // The attribute value is taken as is; a value other than TYPE_AM or TYPE_PM matches no
            // branch in updateSelection, so neither view is selected.
            selectHalfDay = array.getInt(R.styleable.HalfdaySelectBar_default_select_half_day, HalfDayType.TYPE_AM)
            array.recycle()

            orientation = HORIZONTAL

            LayoutInflater.from(context).inflate(R.layout.content_half_day_select_bar, this)
            amView = findViewById(R.id.item_am)
            pmView = findViewById(R.id.item_pm)

            amView.setOnClickListener {
                // Clicking the view that is already selected does nothing, so the listener is not
                // called again for an unchanged value.
                if (!it.isSelected) {
                    it.isSelected = true
                    this.selectHalfDay = HalfDayType.TYPE_AM
                    updateSelection(true)
                }
            }

            pmView.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                    this.selectHalfDay = HalfDayType.TYPE_PM
                    updateSelection(true)
                }
            }

            // Syncs the views with the initial value without a callback, since no listener can be
            // attached during construction.
            updateSelection(false)
        }

    private fun updateSelection(callback: Boolean) {
        when (selectHalfDay) {
            HalfDayType.TYPE_AM -> {
                amView.isSelected = true
                pmView.isSelected = false
            }
            HalfDayType.TYPE_PM -> {
                amView.isSelected = false
                pmView.isSelected = true
            }
        }
        // Only user clicks pass true, so the listener reports user choices only.
        if (callback) {
            onHalfDaySelectListener?.onHalfDaySelected(selectHalfDay)
        }
    }

    /**
     * Changes the value in code without notifying the listener.
     */
    fun setHalfDay(@HalfDayType halfDayType: Int) {
        selectHalfDay = halfDayType
        updateSelection(false)
    }

    /**
     * SOURCE retention makes this a compile-time check only; any Int is accepted at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class HalfDayType {
        companion object {
            const val TYPE_AM = 0x0
            const val TYPE_PM = 0x1
        }
    }

    fun interface OnHalfDaySelectListener {
        fun onHalfDaySelected(@HalfDayType halfDayType: Int)
    }
}
