package com.alibaba.dingtalk.interactiveroom.biz.bean

import java.io.Serializable

/**
 * The members of a room after a change: who joined or left, or the whole list, with the room's
 * owner. The page's JS sends it as JSON with these field names.
 */
class MemberStateObject : Serializable {
    /**
     * 房间实体标识
     */
    var entityId: String? = null

    /**
     * 房间ID
     */
    var roomId: String? = null

    var members: MutableList<InteractiveRoomMemberObject>? = null

    var ownerId: Long? = null
}
