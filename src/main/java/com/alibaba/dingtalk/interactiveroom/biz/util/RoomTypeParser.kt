/*
 * Maps a conversation to the first RoomTypeEnum entry, in declaration order, whose key has a
 * non-empty extension value; a null conversation or no match gives null.
 */
package com.alibaba.dingtalk.interactiveroom.biz.util

import android.text.TextUtils
import com.alibaba.dingtalk.interactiveroom.biz.RoomTypeEnum
import com.alibaba.wukong.im.Conversation

object RoomTypeParser {

    fun parseRoomType(conversation: Conversation?):RoomTypeEnum? {
        conversation?.also {
            for (item in RoomTypeEnum.values()) {
                val extensionKeyValue = conversation.extension(item.key)
                if (!TextUtils.isEmpty(extensionKeyValue)) {
                    return item
                }
            }
        }
        return null
    }
}
