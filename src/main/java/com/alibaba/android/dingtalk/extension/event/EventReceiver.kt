package com.alibaba.android.dingtalk.extension.event

import android.os.Bundle

/**
 * desc："event接口处理"
 */
interface EventReceiver {

    /**
     * extra is null when the event carries nothing more.
     */
    fun onEvent(event: String, extra: Bundle?)

}
