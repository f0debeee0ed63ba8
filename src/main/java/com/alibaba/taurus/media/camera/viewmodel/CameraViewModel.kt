/*
 * Holds the camera screen's state: the chosen camera id, the mask and interceptors supplied at
 * launch, the last bitmap, the preview ratio and the flash mode.
 */
package com.alibaba.taurus.media.camera.viewmodel

import android.graphics.Bitmap

import androidx.lifecycle.ViewModel

import com.alibaba.taurus.media.camera.interceptor.capture.Interceptor
import com.alibaba.taurus.media.camera.mask.MaskCallback

class CameraViewModel : ViewModel() {

    lateinit var cameraId: String

    var maskCallback: MaskCallback? = null

    var interceptors: List<Interceptor>? = null

    var previewMode: Int = 0

    var bitmap: Bitmap? = null

    val maxSize: Int = 256

    var flashMode = FlashMode.SINGLE

    /**
     * True once cameraId has been assigned; reading cameraId before that throws.
     */
    val isInited: Boolean
        get() = ::cameraId.isInitialized

    /**
     * Drops the callback, interceptor and bitmap references when the ViewModel is cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        maskCallback = null
        interceptors = null
        bitmap = null
    }

    /**
     * Source-only marker that groups the preview ratio constants; the default previewMode of 0
     * matches neither constant.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PreviewMode {
        companion object {
            const val RATIO_16_9: Int = 1
            const val RATIO_4_3: Int = 2
        }
    }

    /**
     * Source-only marker that groups the flash constants; flashMode starts as SINGLE.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class FlashMode {
        companion object {
            const val OFF = 0
            const val SINGLE = 1
            const val TORCH = 2
            const val AUTO = 3
        }
    }
}
