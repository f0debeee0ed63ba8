/*
 * Defines a prioritised step that processes a captured bitmap and reports the outcome through a
 * callback.
 */
package com.alibaba.taurus.media.camera.interceptor.capture

import android.content.Context
import android.graphics.Bitmap

/**
 * 拍照成功，对图片处理的拦截器
 */
interface Interceptor {
    //拦截器优先级
    fun getPriority(): Int

    fun intercept(context: Context, bitmap: Bitmap, callback: InterceptorCallback)
}
