package com.alibaba.taurus.media.camera.interceptor.capture

import android.graphics.Bitmap

/**
 * 拦截器过程处理回调
 */
interface InterceptorCallback {
    // 拦截器处理的图片
    fun onResult(isSuccess: Boolean, bitmap: Bitmap)

    // 拦截器内部异常
    fun onError(exception: Exception)
}
