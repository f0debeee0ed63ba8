/*
 * Inflates a layout holding a NavigatorHeaderIndicator and a tip view. Behind them it draws a
 * white panel whose top edge has rounded corners and a raised bump centered horizontally. The
 * indicator reports its center after each draw, and the tip is then moved, through a post, so that
 * its vertical center matches. onDraw builds the same outline twice: first closed down to the
 * bottom and filled, then open along the top edge only and stroked with a blurred shadow.
 * updateProgress stores a clamped value and requests a redraw.
 */
package com.alibaba.taurus.home.navigator.itemview.header

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.R

class NavigatorHeaderIndicatorView : RelativeLayout {
    companion object {
        private const val TAG = "NavigatorHeaderIndicatorView"
    }
    constructor(context: Context) : this(context, null) {

    }
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }
    /**
     * initView runs after all property initializers, so the dp sizes declared below are already
     * converted to pixels when it is called.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * colorRes is a color resource id, resolved through this view's resources.
     */
    private fun createPaint(style: Paint.Style, colorRes: Int): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = context.resources.getColor(colorRes)
        paint.style = style
        return paint
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.content_navigator_header_indicator_view, this)
        indicator = findViewById<NavigatorHeaderIndicator>(R.id.indicator)
        tip = findViewById<View>(R.id.tip)
        indicator.onPositionChangeListener = object : NavigatorHeaderIndicator.OnPositionChangeListener {
            override fun onPositionChanged(width: Int, height: Int, centerX: Int, centerY: Int) {
                Log.d(TAG, "onPositionChange, width=$width, height=$height, centerX=$centerX, centerY=$centerY")
                // Posting defers the change until the tip's message queue runs, so tip.height is
                // read after measuring. For example, centerY 40 and a tip height of 24 give
                // topMargin 28, which centers the tip on the triangle.
                tip.post {
                    val lp = tip.layoutParams
                    // The cast throws unless the tip's parent gives it RelativeLayout parameters.
                    val params = lp as LayoutParams
                    params.topMargin = centerY - tip.height / 2
                    tip.layoutParams = params
                }
            }
        }
        tip.visibility = View.VISIBLE
        topBorderLinePaint = createPaint (Paint.Style.FILL, R.color.taurusColorWhite)

        edgePaint = createPaint(Paint.Style.STROKE, R.color.taurusColorWhite)
        // Older Android versions do not draw shadow layers on shapes with hardware acceleration,
        // so a software layer lets edgePaint's shadow appear.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Blur radius is 2dp, with no horizontal offset and a y offset of minus 1dp, which casts
        // the shadow above the stroked top edge.
        edgePaint.setShadowLayer(
            AndroidUtil.dpToPx(context, 2f).toFloat(),
            0f,
            -AndroidUtil.dpToPx(
                context,
                1.0F
            ).toFloat(),
            Color.parseColor("#40000000") // 半透明的黑色阴影
        )
        // 创建线条画笔
        linePaint = createPaint(Paint.Style.FILL, R.color.taurus_standard_color_black)
        linePaint.strokeWidth = 15f
        linePaint.strokeCap = Paint.Cap.ROUND

        // Posted so that it runs after the current layout pass, once tip.height is known.
        // indicator.centerY is set only by the indicator's own onDraw.
        indicator.post {
            updateTipPadding(this@NavigatorHeaderIndicatorView)
        }
    }

    /**
     * Shifts the tip's content using top padding rather than margin, with the same formula centerY
     * - tip.height / 2. The left, right and bottom padding are kept.
     */
    private fun updateTipPadding(view: NavigatorHeaderIndicatorView) {
        view.tip.setPadding(
            view.tip.paddingLeft,
            view.indicator.centerY - view.tip.height / 2,
            view.tip.paddingRight,
            view.tip.paddingBottom
        )
    }

    lateinit var indicator: NavigatorHeaderIndicator

    lateinit var tip: View

    /**
     * Clamps to 0..1, for example 1.3 becomes 1 and -0.2 becomes 0, then schedules a redraw.
     */
    fun updateProgress(progress: Float) {
        this.progress = if (progress > 1) 1f else if (progress < 0) 0f else progress
        invalidate()
    }

    private val borderPath = Path()
    /**
     * Pushes the panel's top edge 29dp below the top padding, which leaves room for the bump that
     * rises above it.
     */
    private var topOffset: Int = AndroidUtil.dpToPx(context, 29.0f)
    private var tipSpacing: Int = AndroidUtil.dpToPx(context, 60.0f)
    private var tipGap: Int = AndroidUtil.dpToPx(context, 15.0f)
    private var cornerRadius: Int = AndroidUtil.dpToPx(context, 4.0f)
    private lateinit var topBorderLinePaint: Paint
    private lateinit var edgePaint: Paint
    private lateinit var linePaint: Paint
    private var progress: Float = 1.0f

    /**
     * The fill is drawn first and the stroke second, so the shadowed edge line sits on top of the
     * white fill instead of under it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBorder(topBorderLinePaint, borderPath, canvas, true)
        drawBorder(edgePaint, borderPath, canvas, false)
    }

    /**
     * path is reset and reused for both passes. With fillBottom false the outline stays open, so
     * only the top contour is stroked and no shadow runs along the sides or the bottom.
     */
    private fun drawBorder(paint: Paint, path: Path, canvas: Canvas, fillBottom: Boolean = true) {
        path.reset();
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val top = paddingTop.toFloat() + topOffset
        val bottom = bottom.toFloat()
        // 起始位置
        val startX = left
        val endX = right
        // Each corner arc uses a rect from startY to top + cornerRadius, which is a circle of
        // radius cornerRadius. The left arc starts at y = top and curves up to startY.
        val startY = top - cornerRadius // Shift the entire rounded corner up by cornerRadius
        val canvasWidth = canvas.width
        val halfDividerWidth = AndroidUtil.dpToPx(context, 36.0f).toFloat()
        // The bump is centered on the canvas width, while the corners and the straight segments
        // use the view width.
        val centerX = canvasWidth / 2.0f

        // 绘制从边缘到凹陷的曲线（左侧）
        path.arcTo(RectF(startX, startY, startX + cornerRadius * 2, top + cornerRadius), 180f, 90f, false)

        // 画到凹槽顶部的线
        path.lineTo(centerX - halfDividerWidth, startY)

        // 下降到凹槽的曲线开始
        val controlX1 = centerX - AndroidUtil.dpToPx(context, 28.0f)
        val controlX1End = centerX - AndroidUtil.dpToPx(context, 24.0f)
        // This end point lies 5.5dp above the straight edge, where the bump's cubic curve begins.
        val controlY1 = startY - AndroidUtil.dpToPx(context, 5.5f)
        path.quadTo(controlX1, startY, controlX1End.toFloat(), controlY1)

        // 凹槽曲线
        val controlX2_1 = centerX - AndroidUtil.dpToPx(context, 13.0f).toFloat()
        // Both cubic control points sit 20dp above the edge and the ends sit 5.5dp above it. The
        // curve's midpoint, at centerX, is therefore 0.25×5.5 + 0.75×20 ≈ 16.4dp above startY.
        val controlY2 = startY - AndroidUtil.dpToPx(context, 20.0f).toFloat()
        val controlX2_2 = centerX + AndroidUtil.dpToPx(context, 13.0f).toFloat()
        val controlX2End = centerX + AndroidUtil.dpToPx(context, 24.0f)
        val controlY2End = controlY1
        path.cubicTo(controlX2_1, controlY2, controlX2_2, controlY2, controlX2End.toFloat(), controlY2End.toFloat())

        // 上升到右侧曲线起点
        val controlX3 = centerX + AndroidUtil.dpToPx(context, 28.0f)
        val controlY3 = startY
        // Mirrors the left side, so the bump spans 36dp on each side of centerX, 72dp in all.
        val controlX3End = centerX + AndroidUtil.dpToPx(context, 36.0f)
        val controlY3End = startY
        path.quadTo(controlX3.toFloat(), controlY3, controlX3End.toFloat(), controlY3End)

        // 画至距顶部位置
        path.lineTo((width - cornerRadius).toFloat(), startY)

        // 绘制右侧曲线
        path.arcTo(RectF((width - cornerRadius * 2).toFloat(), startY, width.toFloat(), top + cornerRadius), 270f, 90f, false)

        // The lower y is bottom, the view's bottom edge in its parent's coordinates.
        if (fillBottom) {
            path.lineTo(endX, bottom);
            // 底部
            path.lineTo(startX, bottom);
            // 画线至起始位置
            path.lineTo(startX, startY);
        }
        canvas.drawPath(path, paint);
    }
}
