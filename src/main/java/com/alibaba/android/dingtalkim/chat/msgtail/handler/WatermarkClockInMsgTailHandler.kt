/*
 * Tail handler built on AbsMsgTailHandler that accepts only a WatermarkClockIn type, a non-zero
 * original message id equal to the message's own id, and a non-empty URL.
 */
package com.alibaba.android.dingtalkim.chat.msgtail.handler

import android.text.TextUtils
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum
import com.alibaba.wukong.im.Message

/**
 * 带水印自定义卡片的考勤消息标签构造器
 */
class WatermarkClockInMsgTailHandler : AbsMsgTailHandler()  {

    override fun isTailValid(tailTypeEnum: TailTypeEnum?, tailTypeName: String?,
                             tailUrl: String?, tailOriginalMsgId: Long, message: Message): Boolean {
        // Example: with tailOriginalMsgId 42, a message whose id is 42 passes, while the same
        // extension on a message with id 57 fails.
        return tailTypeEnum == TailTypeEnum.WatermarkClockIn && tailOriginalMsgId != 0L &&
                (tailOriginalMsgId == message.messageId()) && !TextUtils.isEmpty(tailUrl)
    }
}
