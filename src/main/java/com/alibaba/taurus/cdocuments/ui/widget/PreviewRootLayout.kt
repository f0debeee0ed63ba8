/*
 * A transparent RelativeLayout root that hands every touch event to an optional gestureDetector
 * before normal dispatch. The detector's result is ignored, so children still receive every event.
 */
package com.alibaba.taurus.cdocuments.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.RelativeLayout

class PreviewRootLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    var gestureDetector: GestureDetector? = null

    init {
        setBackgroundColor(getResources().getColor(android.R.color.transparent))
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        gestureDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
