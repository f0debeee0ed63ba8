/*
 * Shows the captured bitmap in the camera screen's image preview, then reports success with the
 * same bitmap.
 */
package com.alibaba.taurus.media.camera.interceptor.capture

import android.content.Context
import android.graphics.Bitmap

import com.alibaba.taurus.media.camera.CameraActivity

/**
 * 跳转到预览图
 */
@Intercept
class NavToPreviewInterceptor : Interceptor {

    override fun getPriority(): Int {
        return 0
    }

    override fun intercept(context: Context, bitmap: Bitmap, callback: InterceptorCallback) {
        // Only a CameraActivity can show the preview; any other context throws before the callback
        // runs.
        if (context !is CameraActivity) {
            throw IllegalArgumentException("Failed requirement.")
        }
        context.navToImagePreview(bitmap)
        callback.onResult(true, bitmap)
    }
}
