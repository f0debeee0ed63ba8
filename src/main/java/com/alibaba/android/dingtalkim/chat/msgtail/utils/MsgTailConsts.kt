/*
 * Keys of the message extension map that AbsMsgTailHandler reads for tail type, URL and original
 * message id.
 */
package com.alibaba.android.dingtalkim.chat.msgtail.utils

object MsgTailConsts {

    const val tailTypeKey = "tailType"
    const val tailUrlKey = "tailUrl"
    const val tailOriginalMsgIdKey = "tailOriginalMsgId"
}
