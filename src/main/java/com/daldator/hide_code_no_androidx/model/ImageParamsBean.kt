/*
 * Mutable holder for one processed frame: the bitmap, per-region lists of ResultPoint, the QR code
 * text and per-stage durations, all defaulting to null or 0.
 */
package com.daldator.hide_code_no_androidx.model

import android.graphics.Bitmap
import com.daldator.sdkdemo.scan.model.ResultPoint
import java.util.ArrayList

/**
 * Apart from decodeImageTotalTime, the timing fields share their names with ImageRequestBean's, as
 * do resultPointArrays and qrcodeResult.
 */
data class ImageParamsBean(var bitmap: Bitmap? = null,
                           var resultPointArrays: ArrayList<ArrayList<ResultPoint>?>? = null,
                           var qrcodeResult: String? = null,
                           var spendTime: Long = 0,
                           var cutPictureTime: Long = 0,
                           var cvtColorTime: Long = 0,
                           var calPointsTime: Long = 0,
                           var focusTime: Long = 0,
                           var decodeImageTotalTime: Long = 0) {

}
