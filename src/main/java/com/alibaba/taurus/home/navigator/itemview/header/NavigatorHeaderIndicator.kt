/*
 * Draws a small filled triangle centered in the view's padded area. It points up while progress is
 * below 1 and flips to point down once progress is exactly 1. Color and size come from styled
 * attributes, with dp defaults. updateData can later change the color and progress, then forces a
 * redraw. Every onDraw records the integer center and reports it, with the view size, to
 * onPositionChangeListener, so a parent can align other views with the triangle.
 */
package com.alibaba.taurus.home.navigator.itemview.header

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.R

class NavigatorHeaderIndicator : View {
    companion object{
        /**
         * Default base width and height of the triangle in dp, converted to pixels when the
         * matching attributes are absent.
         */
        const val DEFAULT_INDICATOR_WIDTH = 12
        const val DEFAULT_INDICATOR_HEIGHT = 8
    }

    private var lineColor = Color.BLACK
    private var indicatorHeight: Int
    private var indicatorWidth: Int
    /**
     * Invoked at the end of every onDraw, so it fires on each redraw, not only when the center
     * moves.
     */
    var onPositionChangeListener: OnPositionChangeListener? = null

    /**
     * Written only by onDraw, so it reads 0 until the first draw has happened.
     */
    var centerX: Int = 0
    private set
    var centerY: Int = 0
    private set

    /**
     * Kept within 0..1 by updateData, and only the exact value 1.0 changes the shape.
     */
    private var progress: Float = 0.0f

    interface OnPositionChangeListener {
        fun onPositionChanged(width: Int, height: Int, centerX: Int, centerY: Int)
    }

    constructor(context: Context) : this(context, null) {

    }
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }
    /**
     * Both other constructors delegate here, which lets indicatorWidth and indicatorHeight be
     * assigned without initializers. The path field declared further down already exists at this
     * point, because property initializers run before this body.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.NavigatorHeaderIndicator)
        lineColor = typeArray.getColor(R.styleable.NavigatorHeaderIndicator_indicator_color, Color.BLACK)
        indicatorWidth = typeArray.getDimensionPixelSize(R.styleable.NavigatorHeaderIndicator_indicator_width, AndroidUtil.dpToPx(context, DEFAULT_INDICATOR_WIDTH.toFloat()))
        indicatorHeight = typeArray.getDimensionPixelSize(R.styleable.NavigatorHeaderIndicator_indicator_height, AndroidUtil.dpToPx(context, DEFAULT_INDICATOR_HEIGHT.toFloat()))
        typeArray.recycle()
        linePaint = Paint()
        linePaint.isAntiAlias = true
        linePaint.color = lineColor
        linePaint.style = Paint.Style.FILL
        linePaint.strokeWidth = AndroidUtil.dpToPx(context, 3.0F).toFloat()
        // Rounds the triangle's sharp corners with a 10px radius.
        val effect = CornerPathEffect(10.0F)
        linePaint.pathEffect = effect
    }

    /**
     * color is a color resource id, not a color value. Leaving out progress keeps the current one,
     * so updateData(color = id) only recolors. Out-of-range progress is clamped, for example 1.4
     * becomes 1.0 (down-pointing) and -0.3 becomes 0.0.
     */
    fun updateData(progress: Float = this.progress, color: Int? = null) {
        color?.let {
            lineColor = context.resources.getColor(color)
            linePaint.color = lineColor
        }
        this.progress = progress
        if (this.progress > 1.0f) {
            this.progress  = 1.0f
        }
        if (this.progress < 0.0f) {
            this.progress = 0.0f
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom
        // With height 60, paddingTop 10 and paddingBottom 20, the content height is 30 and centY
        // is 25.
        val centY = height / 2.0f + paddingTop
        val centX = width / 2.0f + paddingLeft
        this.centerX = centX.toInt()
        this.centerY = centY.toInt()

        path.reset()
        // This is an exact float comparison, so 0.99 still draws the up-pointing shape. The half
        // sizes use integer division: a 25px height offsets 12px each way.
        if (progress != 1.0f) {
            path.moveTo(centX, centY - indicatorHeight / 2)
            path.lineTo(centX - indicatorWidth / 2, centY + indicatorHeight / 2)
            path.lineTo(centX + indicatorWidth / 2, centY + indicatorHeight / 2)
            path.lineTo(centX, centY - indicatorHeight / 2)
        } else {
            path.moveTo(centX, centY + indicatorHeight / 2)
            path.lineTo(centX - indicatorWidth / 2, centY - indicatorHeight / 2)
            path.lineTo(centX + indicatorWidth / 2, centY - indicatorHeight / 2)
            path.lineTo(centX, centY + indicatorHeight / 2)
        }
        canvas.drawPath(path, linePaint)
        onPositionChangeListener?.onPositionChanged(this.width, this.height, centerX, centerY)
    }

    private lateinit var linePaint: Paint
    private val path = Path()
}
