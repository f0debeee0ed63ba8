/*
 * Supplies an empty face verification plugin that reports isEmpty as true, so callers can tell no
 * real verifier is present. Every verification method returns without doing anything, and no
 * Callback method is ever called.
 */
package com.alibaba.android.dingtalk.extension.plugin.face

import android.content.Context
import android.graphics.Rect
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark

/**
 * 人脸验证空实现
 */
open class `FaceVerifyPlugin$$Impl` : FaceVerifyPlugin(), RawConfigHolder, EmptyImplMark {

    /**
     * Only stored here and returned by getRawConfig; none of the verification methods read it.
     */
    private var mRawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        mRawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? = mRawConfig

    override fun startVerify(context: Context, config: FaceVerifyConfig) {}

    override fun updateFaceRect(faceIndex: Int, oldRect: Rect, newRect: Rect) {}

    override fun verifyFrame(frame: ByteArray, callback: FaceVerifyPlugin.Callback) {}

    override fun pause() {}

    override fun resume() {}

    override fun release() {}

    override fun isEmpty(): Boolean {
        return true
    }
}
