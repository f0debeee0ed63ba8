/*
 * Picks the read-status content class for a message by testing its type in a fixed order and
 * returning the first match.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.util

import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.AudioInteractionContent
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.BaseInteractionContent
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.DefaultInteractionContent
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.FileInteractionContent
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.ImageInteractionContent
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.LinkInteractionContent
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.VideoInteractionContent
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.imtools.hasLinkCard
import com.alibaba.wukong.im.Message

object InteractionContentFactory {
    /**
     * @param isSingleChat 为 true 时，未匹配类型的消息返回默认内容，否则返回 null
     */
    fun create(message: Message?, isSingleChat: Boolean): BaseInteractionContent? {
        // A null message always gives null, whatever isSingleChat is.
        if (message == null) {
            return null
        }
        // Order decides overlaps: a message passing several checks, such as an audio message that
        // also has a link card, gets the earlier class, here AudioInteractionContent.
        return when {
            MessageUtils.isAudioMessage(message) -> AudioInteractionContent(message)
            MessageUtils.isLinkMessage(message) || message.hasLinkCard() -> LinkInteractionContent(message)
            MessageUtils.isImageMessage(message) -> ImageInteractionContent(message)
            MessageUtils.isVideoMessage(message) -> VideoInteractionContent(message)
            MessageUtils.isFileMessage(message) || MessageUtils.isCloudFileMessage(message) -> FileInteractionContent(message)
            // Reached only after all five type checks fail; with isSingleChat false the caller
            // gets null and must handle it.
            isSingleChat -> DefaultInteractionContent(message)
            else -> null
        }
    }
}
