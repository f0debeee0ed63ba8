/*
 * A draggable FrameLayout that lives in its own overlay window. onTouchEvent moves the window by
 * changing its layout params, and a touch that never passes the slop threshold becomes a click.
 * show and hide pass the view and its params to FloatingManager, which decides whether the window
 * is attached.
 */
package com.alibaba.taurus.videoplayer.api.floating

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.videoplayer.api.util.PlayerLogger
import com.alibaba.taurus.videoplayer.interfaze.R
import kotlin.math.abs

class MeetingFloatView(private val context: Context) : FrameLayout(context) {
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Minimum travel in pixels from the press point before a gesture counts as a drag.
     */
    private var touchSlop = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private var edgeMargin = 0
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var downX = 0f
    private var downY = 0f
    private var isDragging = false
    private val tag = "MeetingFloatView"

    init {
        initialize()
    }

    private fun initialize() {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        screenWidth = AndroidUtil.getScreenWidth()
        screenHeight = AndroidUtil.getContentHeight()
        edgeMargin = AndroidUtil.dpToPx(context, 16f)
        background = resources.getDrawable(R.drawable.default_float_bg)
        elevation = AndroidUtil.dpToPx(context, 10f).toFloat()
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        layoutParams = WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is the overlay window type from Android O on; older
            // versions use TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888
            // Not focusable and not touch-modal: touches outside the view go to the windows behind
            // it, and key input stays with whatever is underneath.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER_VERTICAL
            // The initial x is the screen width minus 20dp, which starts the window near the right
            // edge.
            x = screenWidth - AndroidUtil.dpToPx(context, 20f)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX
        val rawY = event.rawY
        // Every branch returns true, so the view keeps receiving the rest of the gesture.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = rawX
                downY = rawY
                lastTouchX = rawX
                lastTouchY = rawY
                true
            }

            MotionEvent.ACTION_MOVE -> {
                // Distances are measured from the press point. With a slop of 8, a press at
                // (100,200) followed by a move to (105,203) is not yet a drag. A move to (110,204)
                // is, and because lastTouch still holds the press point, that first step moves the
                // window by (10,4) at once.
                val distanceX = abs(rawX - downX)
                val distanceY = abs(rawY - downY)
                // 移动距离超过阈值才视为拖动
                if (!isDragging && (distanceX >= touchSlop || distanceY >= touchSlop)) {
                    isDragging = true
                }
                if (isDragging) {
                    val deltaX = (rawX - lastTouchX).toInt()
                    val deltaY = (rawY - lastTouchY).toInt()
                    // Offsets build up in the same params object that show passes to
                    // FloatingManager, so a window shown again keeps its dragged position.
                    layoutParams!!.x += deltaX
                    layoutParams!!.y += deltaY
                    try {
                        windowManager?.updateViewLayout(this, layoutParams)
                    } catch (e: Exception) {
                        PlayerLogger.verboseWithThrowable(tag, " updateViewPosition ", e)
                    }
                    lastTouchX = rawX
                    lastTouchY = rawY
                }
                true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release or cancel without a drag becomes performClick, which fires the click
                // listener set by FloatingSessionManager.
                if (!isDragging) {
                    performClick()
                }
                // Reset so that the next press starts with dragging off and fresh reference
                // points.
                isDragging = false
                lastTouchX = 0f
                downX = lastTouchX
                lastTouchY = 0f
                downY = lastTouchY
                true
            }

            else -> true
        }
    }


    @Synchronized
    fun show() {
        if (layoutParams != null) {
            FloatingManager.show(this, layoutParams!!)
        }
    }

    @Synchronized
    fun hide() {
        FloatingManager.hide(this)
    }


}
