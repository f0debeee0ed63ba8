/*
 * Contract for one share type: it inflates the preview, supplies a message or prebuilt messages,
 * an optional pre-send interceptor, and its model.
 */
package com.alibaba.taurus.im.share.handler

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.alibaba.taurus.im.base.model.share.ShareModel
import com.alibaba.wukong.im.Message

/**
 * 承载分享的 message 模型以及分享 ui 的实现
 */
interface IMShareHandler {

    /**
     * Implementations here inflate into parent and return the view to display.
     */
    fun createView(activity: Activity, parent: ViewGroup): View

    fun buildMessage3(): Message?

    /**
     * Message 构造的扩展，返回已构造好的消息列表
     */
    fun getMessages(): List<Message>?

    /**
     * 用于发送分享之前数据准备
     */
    fun getInterceptor(): IMShareInterceptor?

    fun isExternal(): Boolean {
        return false
    }

    fun getShareModel(): ShareModel? {
        return null
    }

    fun getShareModels(): List<ShareModel>? {
        return null
    }

}
