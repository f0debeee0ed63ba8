/*
 * A FrameLayout that asks the system to re-apply window insets whenever a child is added through
 * any addView or addViewInLayout overload. It also forwards insets that nothing consumed to every
 * child, so each child gets the same insets rather than only the first child to claim them.
 */
package com.alibaba.taurus.activity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.core.view.ViewCompat

open class TaurusFrameLayout : FrameLayout {

    /**
     * All the shorter constructors chain down to the four-argument one, with a missing attrs as
     * null, defStyleAttr as 0 and defStyleRes as 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int,
        defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, defStyle, 0)

    override fun addView(child: View) {
        super.addView(child)
        requestInsets(child)
    }

    override fun addView(child: View, index: Int) {
        super.addView(child, index)
        requestInsets(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        super.addView(child, params)
        requestInsets(child)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        requestInsets(child)
    }

    override fun addView(child: View, width: Int, height: Int) {
        super.addView(child, width, height)
        requestInsets(child)
    }

    override fun addViewInLayout(child: View, index: Int, params: ViewGroup.LayoutParams): Boolean {
        val fInLayout = super.addViewInLayout(child, index, params)
        // The insets are requested after the super call, so the child is already attached to this
        // parent when the request is made.
        requestInsets(child)
        return fInLayout
    }

    override fun addViewInLayout(child: View, index: Int, params: ViewGroup.LayoutParams, preventRequestLayout: Boolean): Boolean {
        val fInLayout = super.addViewInLayout(child, index, params, preventRequestLayout)
        requestInsets(child)
        return fInLayout
    }

    // 未被消费时，把 insets 继续分发给每个子 view
    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // The layout's own dispatch runs first; its result is returned only when there are no
        // children or the original insets were consumed.
        var res = super.dispatchApplyWindowInsets(insets)

        if (!insets.isConsumed){
            (0 until childCount).forEach {
                // Every child receives the original insets, and res ends up holding the last
                // child's result.
                res = getChildAt(it).dispatchApplyWindowInsets(insets)
            }
        }
        return res
    }

    private fun requestInsets(child: View?) {
        // A null child is skipped.
        child?.run { ViewCompat.requestApplyInsets(child) }
    }

}
