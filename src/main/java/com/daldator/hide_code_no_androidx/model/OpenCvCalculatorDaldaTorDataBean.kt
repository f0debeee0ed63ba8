/*
 * Mutable holder for one OpenCV pass: input and result bitmaps, a size, result or error text, and
 * a point.
 */
package com.daldator.hide_code_no_androidx.model

import android.graphics.Bitmap
import org.opencv.core.Point

class OpenCvCalculatorDaldaTorDataBean {

    var bitmap: Bitmap? = null
    var resultBitmap: Bitmap? = null
    var width = 0
    var height = 0
    var resultText: String? = null
    var errorMessage: String? = null
    /**
     * point starts at the origin, not null.
     */
    var point: Point = Point(0.0,0.0)
}
