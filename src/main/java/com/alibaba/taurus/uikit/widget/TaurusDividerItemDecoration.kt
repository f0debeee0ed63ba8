package com.alibaba.taurus.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * A list divider whose line begins [setInset] pixels in from the list's start, so it lines up with
 * the items' text rather than their icons. Horizontal lists draw as DividerItemDecoration does.
 */
class TaurusDividerItemDecoration(context: Context, private val orientation: Int) :
    DividerItemDecoration(context, orientation) {

    private var inset = 0

    fun setInset(inset: Int) {
        this.inset = inset
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable
        if (orientation != VERTICAL || divider == null || parent.layoutManager == null) {
            super.onDraw(c, parent, state)
            return
        }
        val left = parent.paddingLeft + inset
        val right = parent.width - parent.paddingRight
        val bounds = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + child.translationY.roundToInt()
            divider.setBounds(left, bottom - divider.intrinsicHeight, right, bottom)
            divider.draw(c)
        }
    }
}
