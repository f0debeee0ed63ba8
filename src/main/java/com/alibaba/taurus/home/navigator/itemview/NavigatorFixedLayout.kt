/*
 * RecyclerView subclass adding no behaviour; the shorter constructors chain to the three-argument
 * one with null attributes and a zero style.
 */
package com.alibaba.taurus.home.navigator.itemview

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class NavigatorFixedLayout : RecyclerView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
