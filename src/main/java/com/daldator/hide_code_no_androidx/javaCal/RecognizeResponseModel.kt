/*
 * Holds groups of ZXing result points and two long timings, which default to empty and zero.
 */
package com.daldator.hide_code_no_androidx.javaCal

import com.google.zxing.ResultPoint

data class RecognizeResponseModel(
    var poinsList: MutableList<MutableList<ResultPoint>> = mutableListOf(),
    var grayTime: Long = 0,
    var detectTime: Long = 0
)
