/*
 * A RelativeLayout bar that inflates the confirm-bar layout, takes its cancel and confirm text
 * views, and forwards their taps to actionListener. Two setters enable or disable each button on
 * its own.
 */
package com.alibaba.taurus.uikit.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.dinggov.uikit.R

class TaurusActionSheetToolbar: RelativeLayout {
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): this(context, attrs, defStyleAttr, 0)
    /**
     * All shorter constructors chain here, so inflation and click wiring run exactly once. The
     * lateinit views are set right after inflation, before any setter can reach them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.date_picker_confirm_bar, this)
        cancelView = findViewById(R.id.cancel)
        confirmView = findViewById(R.id.confirm)

        cancelView.setOnClickListener {
            actionListener?.onCancel()
        }

        confirmView.setOnClickListener {
            actionListener?.onConfirm()
        }
    }

    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView

    /**
     * While this is null, taps on both buttons do nothing.
     */
    var actionListener: OnActionListener? = null

    fun setCancelEnable(enable: Boolean) {
        cancelView.isEnabled = enable
    }

    fun setConfirmEnable(enable: Boolean) {
        confirmView.isEnabled = enable
    }

    interface OnActionListener {
        fun onCancel()
        fun onConfirm()
    }
}
