package com.alibaba.taurus.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout

/**
 * A FrameLayout whose children can be zoomed with two fingers and moved with one while zoomed.
 * A tap that is no part of a zoom or a move is handed to [setOnClickEvent]'s listener.
 */
class ZoomFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnClickEvent {
        fun onNormalClick(view: View?)
    }

    private var onClickEvent: OnClickEvent? = null
    private var canTouch = true
    private var scale = 1f
    private var offsetX = 0f
    private var offsetY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            applyTransform()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onClickEvent?.onNormalClick(this@ZoomFrameLayout)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= MIN_SCALE || scaleDetector.isInProgress) return false
            offsetX -= distanceX
            offsetY -= distanceY
            applyTransform()
            return true
        }
    })

    fun setOnClickEvent(onClickEvent: OnClickEvent?) {
        this.onClickEvent = onClickEvent
    }

    /** When false, touches pass through untouched: no zoom, no move. Taps still reach the listener. */
    fun setIsCanTouch(canTouch: Boolean) {
        this.canTouch = canTouch
        if (!canTouch) setScale(MIN_SCALE)
    }

    /** Sets the zoom; 1 shows the children at their own size, centred again. */
    fun setScale(scale: Float) {
        this.scale = scale.coerceIn(MIN_SCALE, MAX_SCALE)
        if (this.scale == MIN_SCALE) {
            offsetX = 0f
            offsetY = 0f
        }
        applyTransform()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Two fingers, or a move while zoomed, belong to this layout rather than its children.
        return canTouch && (ev.pointerCount > 1 || (scale > MIN_SCALE && ev.actionMasked == MotionEvent.ACTION_MOVE))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (canTouch) scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    private fun applyTransform() {
        // Keeps the content covering the layout: the offset can't exceed the zoomed-out margin.
        val maxX = width * (scale - 1f) / 2f
        val maxY = height * (scale - 1f) / 2f
        offsetX = offsetX.coerceIn(-maxX, maxX)
        offsetY = offsetY.coerceIn(-maxY, maxY)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.scaleX = scale
            child.scaleY = scale
            child.translationX = offsetX
            child.translationY = offsetY
        }
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}
