package com.alibaba.taurus.uikit.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet

/**
 * The shell's search bar ([com.alibaba.taurus.widget.SearchViewWidget]) as an editable field that
 * reports each finished text change to one [OnTextChangeListener].
 */
class SearchViewWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.alibaba.taurus.widget.SearchViewWidget(context, attrs, defStyleAttr) {

    interface OnTextChangeListener {
        fun onTextChange(s: Editable)
    }

    private var textChangeListener: OnTextChangeListener? = null

    init {
        val edit = searchEditText
        edit.isFocusable = true
        edit.isFocusableInTouchMode = true
        edit.inputType = InputType.TYPE_CLASS_TEXT
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                textChangeListener?.onTextChange(s)
            }
        })
    }

    /** Null detaches the listener (text set meanwhile reaches no one). */
    fun setOnTextChangeListener(listener: OnTextChangeListener?) {
        textChangeListener = listener
    }
}
