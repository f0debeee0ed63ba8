/*
 * Tail handler built on AbsMsgTailHandler whose only requirement is a non-empty tail URL. The
 * type, the original message id and the message are not consulted.
 */
package com.alibaba.android.dingtalkim.chat.msgtail.handler

import android.text.TextUtils
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum
import com.alibaba.wukong.im.Message

/**
 * 普通考勤类消息标签构造器
 */
class ClockInMsgTailHandler : AbsMsgTailHandler() {

    override fun isTailValid(tailTypeEnum: TailTypeEnum?, tailTypeName: String?,
                             tailUrl: String?, tailOriginalMsgId: Long, message: Message): Boolean {
        return !TextUtils.isEmpty(tailUrl)
    }
}
