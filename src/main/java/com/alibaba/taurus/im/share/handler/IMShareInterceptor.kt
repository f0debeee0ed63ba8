/*
 * Hook run before sending, which reports success and may supply a replacement URL.
 */
package com.alibaba.taurus.im.share.handler

import com.alibaba.wukong.im.Message

interface IMShareInterceptor {
    fun intercept(urls: List<String>, msg: Message, callback: InterceptorCallback)

    interface InterceptorCallback {
        fun onResult(success: Boolean)

        fun onUrlReady(newUrl: String)
    }
}
