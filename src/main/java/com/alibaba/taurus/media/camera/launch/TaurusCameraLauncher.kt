/*
 * Opens the camera screen and hands it an optional mask and optional extra one-shot interceptors
 * through the static managers. Both are filed under one key built from the current millisecond
 * time. The key is written into the intent extras so the screen can claim what was filed under it.
 */
package com.alibaba.taurus.media.camera.launch

import android.content.Context
import android.content.Intent

import com.alibaba.taurus.media.camera.CameraActivity
import com.alibaba.taurus.media.camera.interceptor.capture.Interceptor
import com.alibaba.taurus.media.camera.interceptor.capture.InterceptorManager
import com.alibaba.taurus.media.camera.mask.MaskCallback
import com.alibaba.taurus.media.camera.mask.MaskManager

/**
 * 启动类
 */
class TaurusCameraLauncher(val context: Context) {

    var maskCallback: MaskCallback? = null
    var interceptors: List<Interceptor>? = null

    fun launch() {
        val intent = Intent(context, CameraActivity::class.java)
        val onceInterceptorKey = "taurusCamera${System.currentTimeMillis()}"
        // An extra is written only when the matching object was set, so an absent extra means
        // nothing was supplied.
        maskCallback?.let {
            MaskManager.register(onceInterceptorKey, it)
            intent.putExtra("maskCallback", onceInterceptorKey)
        }

        interceptors?.let {
            InterceptorManager.addOnceInterceptors(onceInterceptorKey, it)
            intent.putExtra("onceInterceptor", onceInterceptorKey)
        }
        // Registration happens before the activity starts, so the entries exist by the time the
        // screen reads the key.
        context.startActivity(intent)
    }
}
