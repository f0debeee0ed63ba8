/*
 * Rounds a view's corners by drawing into an offscreen layer and then erasing the area outside
 * each corner curve. Callers set the radii, call beginClip before the view draws its content and
 * call endClip afterwards. beginClip saves a layer sized to the view and records that size.
 * endClip paints each corner's outside region with a DST_OUT paint, which clears the layer
 * wherever it lands, and then restores the layer onto the canvas. Both steps are skipped when the
 * gray switch is off or every radius is zero or less, so the radii should stay the same between
 * the two calls for each save to be matched by one restore.
 */
package com.alibaba.android.dingtalkbase.widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil
import com.alibaba.wukong.utils.DebugTools

class CornerManager() {

    /**
     * Corner radii in canvas units. A value of zero or less leaves that corner square.
     */
    private var topLeftRadius = 0
    private var topRightRadius = 0
    private var bottomRightRadius = 0
    private var bottomLeftRadius = 0

    /**
     * The size recorded by beginClip; the corner paths in endClip read it, so endClip relies on a
     * beginClip that has already run.
     */
    private var width = 0f
    private var height = 0f
    private var rect: RectF? = null
    /**
     * One Path is shared by all four corners and reset before each corner is built.
     */
    private var path = Path()
    private val paint: Paint = Paint()

    /**
     * Gray switch: corner clipping via saveLayer is only done when enabled.
     */
    private var grayEnabled = false

    init {
        // The switch is read once per instance, so a change to the gray setting only affects
        // CornerManagers created after it.
        grayEnabled = BaseGrayUtil.isCornerClipEnabled()
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        // With DST_OUT, drawing with this paint clears the layer where the shape falls, and the
        // white color itself never shows.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    fun setRadius(
        topLeftRadius: Int?,
        topRightRadius: Int?,
        bottomRightRadius: Int?,
        bottomLeftRadius: Int?
    ) {
        // All four radii must be non-null; if any is null nothing changes, so a partial update is
        // never applied. Negative values are stored, but the draw methods skip them just like
        // zero.
        if (topLeftRadius == null || topRightRadius == null || bottomRightRadius == null || bottomLeftRadius == null) {
            return
        }
        this.topLeftRadius = topLeftRadius
        this.topRightRadius = topRightRadius
        this.bottomRightRadius = bottomRightRadius
        this.bottomLeftRadius = bottomLeftRadius
    }

    fun setRadius(radius: Int) {
        setRadius(
            radius,
            radius,
            radius,
            radius
        )
    }

    /**
     * This call opens the layer that endClip later closes. The view's size has to be passed in on
     * every call, because the corner geometry is based on it.
     */
    fun beginClip(paint: Paint?, canvas: Canvas?, width: Int?, height: Int?) {
        if (canvas == null || width == null || height == null) {
            return
        }
        if(!grayEnabled){
            return
        }
        if (!hasRadius()) return
        this.width = width.toFloat()
        this.height = height.toFloat()
        if (rect == null) {
            rect = RectF(0f, 0f, this.width as Float, this.height as Float)
        } else {
            // Indexed assignment here calls RectF.set(0, 0, width, height), which reuses the
            // existing rect instead of allocating a new one on each draw.
            rect!![0f, 0f, this.width as Float] = this.height as Float
        }
        // saveLayer uses the paint argument passed in by the caller, not the DST_OUT field, which
        // is only used in endClip.
        canvas.saveLayer(rect, paint)
    }

    fun endClip(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        if(!grayEnabled){
            return
        }
        if (!hasRadius()) return
        // The corners have to be erased before restore, while the layer is still offscreen; after
        // restore they would land on the real canvas.
        drawCorners(canvas)
        canvas.restore()
    }

    /**
     * Returns true when at least one radius is positive, for example radii 0, 0, 8, 0. When none
     * is positive, it calls DebugTools.throwInDebugMode before returning false.
     */
    private fun hasRadius(): Boolean {
        val hasRadius =
            !(topLeftRadius <= 0 && topRightRadius <= 0 && bottomRightRadius <= 0 && bottomLeftRadius <= 0)
        if (!hasRadius) {
            DebugTools.throwInDebugMode("please call method setRadius()!")
        }
        return hasRadius
    }

    private fun drawCorners(canvas: Canvas) {
        drawTopLeftCorner(canvas)
        drawTopRightCorner(canvas)
        drawBottomRightCorner(canvas)
        drawBottomLeftCorner(canvas)
    }

    private fun drawTopLeftCorner(canvas: Canvas) {
        if (topLeftRadius > 0) {
            path.reset()
            // After reset, the path starts at (0,0). With r = 10 it runs along the top edge to
            // (10,0), the arc curves counter-clockwise to (0,10), and the line back to (0,0)
            // closes off the region outside the curve.
            path.lineTo(topLeftRadius.toFloat(), 0F)
            path.arcTo(
                0f,
                0f,
                (topLeftRadius * 2).toFloat(),
                (topLeftRadius * 2).toFloat(),
                -90f,
                -90f,
                false
            )
            path.lineTo(0f, 0f)
            path.close()
            canvas.drawPath(path, paint)
        }
    }

    private fun drawTopRightCorner(canvas: Canvas) {
        if (topRightRadius > 0) {
            path.reset()
            // With width 100 and r = 10, the path goes from (90,0) to the corner (100,0) and down
            // to (100,10). The arc, starting at 0° and sweeping -90°, then returns to (90,0).
            path.moveTo(width - topRightRadius, 0f)
            path.lineTo(width, 0f)
            path.lineTo(width, topRightRadius.toFloat())
            path.arcTo(
                width - topRightRadius * 2,
                0f,
                width,
                topRightRadius * 2.toFloat(),
                0f,
                -90f,
                false
            )
            path.close()
            canvas.drawPath(path, paint)
        }
    }

    private fun drawBottomRightCorner(canvas: Canvas) {
        if (bottomRightRadius > 0) {
            path.reset()
            // The same shape mirrored to the bottom-right corner. The arc starts at 0°, the point
            // (width, height − r), and sweeps +90° to (width − r, height).
            path.moveTo(width - bottomRightRadius, height)
            path.lineTo(width, height)
            path.lineTo(width, height - bottomRightRadius)
            path.arcTo(
                width - bottomRightRadius * 2,
                height - bottomRightRadius * 2,
                width,
                height,
                0f,
                90f,
                false
            )
            path.close()
            canvas.drawPath(path, paint)
        }
    }

    private fun drawBottomLeftCorner(canvas: Canvas) {
        if (bottomLeftRadius > 0) {
            path.reset()
            // For the bottom-left corner, the arc starts at 90°, the point (r, height), and sweeps
            // to 180°, which is (0, height − r), where the path began.
            path.moveTo(0f, height - bottomLeftRadius)
            path.lineTo(0f, height)
            path.lineTo(bottomLeftRadius.toFloat(), height)
            path.arcTo(
                0f,
                height - bottomLeftRadius * 2,
                bottomLeftRadius * 2.toFloat(),
                height,
                90f,
                90f,
                false
            )
            path.close()
            canvas.drawPath(path, paint)
        }
    }
}
