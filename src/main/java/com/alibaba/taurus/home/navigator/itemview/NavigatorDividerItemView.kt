/*
 * A RelativeLayout that inflates the navigator divider layout into itself and exposes its
 * indicator and its current and max number labels for callers to fill in. Every constructor chains
 * to the four-argument one, so initViews runs once per instance and the lateinit fields are set
 * before any caller can read them.
 */
package com.alibaba.taurus.home.navigator.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.taurus.R

class NavigatorDividerItemView : RelativeLayout {

    lateinit var indicator: View
    lateinit var currentNum: TextView
    lateinit var maxNum: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attributeSet, defStyleAttr, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Passing this as the root attaches the inflated children to this view.
        val root = LayoutInflater.from(context).inflate(R.layout.content_navigator_divider_item_view, this)
        indicator = root.findViewById<View>(R.id.indicator)
        currentNum = root.findViewById<TextView>(R.id.currentNum)
        maxNum = root.findViewById<TextView>(R.id.maxNum)
    }
}
