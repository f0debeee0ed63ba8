package com.alibaba.wukong.im.adapter.utils

import com.alibaba.wukong.im.base.IMUtils

/** Times of the engine adapter, on the server's clock where it is known. */
object TimeUtils {

    /** Now in milliseconds, by the server's clock, or the device's until the server's is known. */
    @JvmStatic
    fun getCurrentTime(): Long = IMUtils.getServerTimeMillis()
}
