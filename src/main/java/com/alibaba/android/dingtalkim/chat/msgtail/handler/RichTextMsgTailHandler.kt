/*
 * Gives a URL-less RichText tail to rich-text messages. The conversation's hide setting is checked
 * first, so it wins even for rich-text messages. Everything else gets null.
 */
package com.alibaba.android.dingtalkim.chat.msgtail.handler

import com.alibaba.android.dingtalkim.chat.msgtail.bean.MsgTailObject
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.wukong.im.Message

/**
 * 富文本消息 tail handler
 */
class RichTextMsgTailHandler : IMsgTailHandler {
    /**
     * 构建消息tail对象，进而生成tail
     */
    override fun buildTailObject(msg: Message?): MsgTailObject? {
        if(msg != null) {
            if (ConversationUtils.shouldHideRichTextTail(msg.conversation())) {
                return null
            }

            if (MessageUtils.isRichTextMessage(msg)) {
                // The URL can be null because MsgTailObject builds the RichText text from a
                // resource string alone.
                return MsgTailObject(TailTypeEnum.RichText, null)
            }
        }

        return null
    }
}
