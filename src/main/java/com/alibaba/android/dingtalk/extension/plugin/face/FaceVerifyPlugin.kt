/*
 * Declares the abstract face verification plugin, registered under face_verify_plugin with cache
 * type CACHE. A caller starts verification with a context and a FaceVerifyConfig of actions. It
 * passes camera frames to verifyFrame together with a Callback, and can move face regions with
 * updateFaceRect. pause, resume and release control the session. Implementations report progress
 * through the Callback: typed info and error codes with messages, a data-free success signal and
 * raw result bytes.
 */
package com.alibaba.android.dingtalk.extension.plugin.face

import android.content.Context
import android.graphics.Rect
import com.alibaba.android.dingtalk.extension.plugin.OpenPlugin
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

/**
 * 人脸验证插件
 */
@RegisterPlugin(value = FaceVerifyPlugin.PLUGIN_NAME, cacheType = PluginCacheType.CACHE)
@Deprecated("")
abstract class FaceVerifyPlugin : OpenPlugin() {

    /**
     * PLUGIN_NAME is the key the RegisterPlugin annotation on this class registers under.
     */
    companion object {
        /** 插件名 */
        const val PLUGIN_NAME = "face_verify_plugin"
    }

    /**
     * 开始人脸识别
     */
    abstract fun startVerify(context: Context, config: FaceVerifyConfig)

    /**
     * 更新人脸区域
     */
    abstract fun updateFaceRect(faceIndex: Int, oldRect: Rect, newRect: Rect)

    /**
     * 当前人脸验证图片
     */
    abstract fun verifyFrame(frame: ByteArray, callback: Callback)

    /**
     * 暂停人脸识别
     */
    abstract fun pause()

    /**
     * 恢复人脸识别
     */
    abstract fun resume()

    /**
     * 释放资源
     */
    abstract fun release()

    /**
     * onInfo and onError each pair a typed code with a message, onSuccess carries no data, and
     * onResult hands back raw bytes.
     */
    interface Callback {
        /**
         * 识别信息
         */
        fun onInfo(type: FaceVerifyInfoType, message: String)

        /**
         * 识别错误
         */
        fun onError(type: FaceErrorType, message: String)

        /**
         * 识别成功
         */
        fun onSuccess()

        /**
         * 识别返回数据
         */
        fun onResult(result: ByteArray)
    }
}
