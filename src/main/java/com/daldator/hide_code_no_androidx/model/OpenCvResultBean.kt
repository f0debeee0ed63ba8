/*
 * Holds the mutable output of one image-recognition pass: source and result bitmaps, text fields
 * that start empty, and nullable point lists.
 */
package com.daldator.hide_code_no_androidx.model

import android.graphics.Bitmap
import org.opencv.core.Point

class OpenCvResultBean {
    var originalImage: Bitmap? = null
    var resultImage: Bitmap? = null
    var resultText: String = ""
    var resultCode: String = ""
    var resultFormat: String = ""
    var resultStatus: String = ""

    var originalPoints: List<Point>? = null
    var resultPoints: List<Point>? = null
}
