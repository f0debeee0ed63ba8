/*
 * Error code strings for JS responses, kept as strings to match the errorCode JSON field.
 */
package com.alibaba.taurus.disk.core.jsapi.bean

/**
 * JS 协议定义的 errorCode 集合
 *
 */
object DiskJsError {

    const val CODE_2 = "2"

    const val CODE_3 = "3"

    const val CODE_9 = "9"

    const val CODE_40001 = "40001"

    const val CODE_50001 = "50001"

    const val CODE_300019 = "300019"

    const val CODE_300020 = "300020"
}
