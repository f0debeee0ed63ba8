package com.alibaba.taurus.avmeeting.impl.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots that light up one after another while a call is waiting to be answered: each tick
 * lights one more of the first showDotsCount dots, then all go dark again.
 */
class DotsProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dotsCount = 3
    private var showDotsCount = 3
    private var litCount = 0
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            litCount = (litCount + 1) % (showDotsCount + 1)
            invalidate()
            postDelayed(this, TICK_MS)
        }
    }

    fun setDotsCount(count: Int) {
        dotsCount = count
        invalidate()
    }

    fun setShowDotsCount(count: Int) {
        showDotsCount = minOf(count, dotsCount)
        invalidate()
    }

    fun start() {
        if (running) return
        running = true
        litCount = 0
        post(tick)
    }

    fun stop() {
        running = false
        removeCallbacks(tick)
        litCount = 0
        invalidate()
    }

    override fun onDetachedFromWindow() {
        running = false
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dot = (DOT_DP * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            resolveSize(dot * (dotsCount * 2 - 1).coerceAtLeast(1), widthMeasureSpec),
            resolveSize(dot, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dotsCount <= 0) return
        val radius = minOf(height / 2f, width / (dotsCount * 4f))
        val gap = width / dotsCount.toFloat()
        for (i in 0 until dotsCount) {
            paint.color = if (i < litCount) Color.WHITE else Color.GRAY
            canvas.drawCircle(gap * i + gap / 2, height / 2f, radius, paint)
        }
    }

    companion object {
        private const val TICK_MS = 400L
        private const val DOT_DP = 8
    }
}
