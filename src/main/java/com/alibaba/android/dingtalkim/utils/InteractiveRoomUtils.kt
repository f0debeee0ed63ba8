/*
 * Tells whether a conversation is a study room that has room info.
 */
package com.alibaba.android.dingtalkim.utils

import com.alibaba.dingtalk.interactiveroom.InteractiveRoomManager
import com.alibaba.dingtalk.interactiveroom.biz.RoomTypeEnum
import com.alibaba.wukong.im.Conversation

object InteractiveRoomUtils {
    /**
     * Both conditions must hold. A null ext room info, or an empty or null roomId, makes the
     * result false even when the parsed type is StudyRoom.
     */
    fun isStudyRoom(conversation: Conversation?) : Boolean {
        return InteractiveRoomManager.parseRoomType(conversation) == RoomTypeEnum.StudyRoom
            && InteractiveRoomManager.getExtRoomInfo(conversation)
            .let { !it?.roomId.isNullOrEmpty() }
    }
}
