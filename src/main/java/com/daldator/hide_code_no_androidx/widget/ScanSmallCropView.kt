/*
 * Draws a 2-pixel yellow outline around the view's full bounds, giving a crop-box frame with no
 * fill.
 */
package com.daldator.hide_code_no_androidx.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class ScanSmallCropView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The paint settings are reapplied on every draw, and the path is rebuilt each time, so
        // the frame follows the current width and height.
        paint.color = Color.YELLOW
        paint.strokeWidth = 2f
        paint.style = Paint.Style.STROKE

        // Draw rectangular frame
        val path = Path()
        // A fresh Path starts at the origin, so this first lineTo adds nothing; the next four
        // segments trace the border clockwise.
        path.lineTo(0f, 0f)
        path.lineTo(width.toFloat(), 0f)
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(0f, height.toFloat())
        path.lineTo(0f, 0f)
        canvas?.drawPath(path, paint)
    }
}
