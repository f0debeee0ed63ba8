/*
 * Takes a small grayscale snapshot of a view and scores how far it is from pure white. detectBlank
 * checks that the weakly held view and activity are still usable. It then calls
 * captureWebViewBitmap, which grabs the pixels by a PixelCopy of the window region on API 26+ or
 * by drawing the view into a canvas below that, fits them to threshold pixels wide, and
 * desaturates them with toGrayscale. The resulting sum is stored on the model and handed to the
 * caller's callback.
 */
package com.alibaba.taurus.web.core.apm

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.view.PixelCopy
import android.view.View
import com.alibaba.taurus.mpaas.MpaasLogger
import com.alibaba.taurus.web.core.apm.model.BlankDetectModel
import java.lang.ref.WeakReference
import kotlin.math.pow

class BlankDetectTask(private val viewRef: WeakReference<View>, private val activityRef: WeakReference<Activity>, val blankModel: BlankDetectModel) {

    companion object {
        const val TAG = "BlankDetectTask"
    }

    fun detectBlank(threshold:Int, callback: (variance: Int) -> Unit) {
        val webView = viewRef.get()
        val activity = activityRef.get()
        // A collected or unlaid-out view, or a missing window, ends the check quietly: the
        // callback is not called and the model is not started.
        if (webView == null || activity == null || webView.height <= 0 || webView.width <= 0 || activity.window == null) {
            MpaasLogger.logInfo(TAG, "activity or view is invalid, so we won't detect blank page any more.")
            return
        }
        blankModel.start()
        captureWebViewBitmap(webView, activity, threshold) {
            val scaledBitmap: Bitmap = it
            // With threshold 60 and a 1080x1920 view, the thumbnail is 60x106 (60*1920/1080 with
            // integer division), so 6360 pixels are summed.
            val colorArray: IntArray = IntArray(scaledBitmap.width * scaledBitmap.height)
            scaledBitmap.getPixels(colorArray, 0, scaledBitmap.width, 0, 0, scaledBitmap.width, scaledBitmap.height)
            val doubleList: MutableList<Double> = ArrayList()

            for (color in colorArray) {
                // 灰度图各通道相同，只取红色通道
                val red = (color and 0xFF0000) shr 16
                // Inverting makes white contribute 0, so only non-white pixels raise the sum.
                val gray = 255 - red
                doubleList.add(gray.toDouble().pow(2.0))
            }

            // Each term is at most 255² = 65025, so 6360 pixels give at most about 413 million,
            // within Int range.
            val variance = doubleList.sum().toInt()

            blankModel.setStatus(variance)

            callback(variance)
        }
    }

    private fun captureWebViewBitmap(webView: View, activity: Activity, threshold: Int, callback: (bitmap: Bitmap) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 如果 Android 版本 >= Android 8.0 (API 26)
             webView.let {
                // 使用 WebView 所在的 Activity 获取 Window 实例
                activity.window?.let { window ->
                    // 创建一个 Bitmap 对象，用于接收 WebView 截图的像素数据
                    val bitmap = Bitmap.createBitmap(threshold, threshold * it.height / it.width, Bitmap.Config.RGB_565)

                    // 获取 WebView 在窗口中的坐标
                    val locationOfViewInWindow = IntArray(2)
                    // Window coordinates place the view's rectangle inside the window surface that
                    // PixelCopy reads.
                    it.getLocationInWindow(locationOfViewInWindow)

                    // The request is asynchronous; its result listener runs on the Handler created
                    // here, which is bound to the calling thread's looper.
                    try {
                        // 使用 PixelCopy 从 Window 中复制 WebView 所在区域的像素到 Bitmap
                        android.view.PixelCopy.request(window, Rect(locationOfViewInWindow[0], locationOfViewInWindow[1],
                            locationOfViewInWindow[0] + it.width, locationOfViewInWindow[1] + it.height),
                            bitmap, {
                                // On any non-success result the callback is skipped, so no score
                                // is set or reported for that attempt.
                                if (it == PixelCopy.SUCCESS) {
                                    // 灰度化
                                    callback(toGrayscale(bitmap))
                                }
                            } ,
                            Handler()
                        )
                    } catch (e: IllegalArgumentException) {
                        MpaasLogger.logThrowable(TAG, "getWebViewBitmap failed", e)
                    }
                }
            }
        } else {
            // 如果 Android 版本 < Android 8.0 (API 26)
            // 创建一个与 WebView 尺寸相同的 Bitmap 对象
            val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.RGB_565)
            // Below API 26 the view is drawn at full size, then scaled down before desaturation.
            val canvas = Canvas(bitmap)
            webView.draw(canvas)
            callback(toGrayscale(scaleBitmap(bitmap, threshold, threshold * webView.height / webView.width)))
        }
    }

    private fun toGrayscale(bitmap: Bitmap): Bitmap {
        val width: Int = bitmap.width
        val height: Int = bitmap.height
        val newBitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(newBitmap)
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        // Zero saturation makes red, green and blue equal, which is why detectBlank reads only the
        // red channel.
        colorMatrix.setSaturation(0f) // 设置饱和度为0，即黑白效果
        val colorMatrixColorFilter = ColorMatrixColorFilter(colorMatrix)
        paint.colorFilter = colorMatrixColorFilter
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return newBitmap
    }


    private fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        val scaleWidth = newWidth.toFloat() / width.toFloat()
        val scaleHeight = newHeight.toFloat() / height.toFloat()
        matrix.postScale(scaleWidth, scaleHeight)
        // Filtering is on, so the downscaled pixels are smoothed rather than point-sampled.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

}
