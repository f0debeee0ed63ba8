package com.alibaba.android.dingtalk.extension.event

import android.os.Bundle

/**
 * desc："event接口处理"
 */
interface EventReceiver {

    /**
     * Both arguments are non-null, so pass an empty Bundle when there is nothing extra.
     */
    fun onEvent(event: String, extra: Bundle)

}
