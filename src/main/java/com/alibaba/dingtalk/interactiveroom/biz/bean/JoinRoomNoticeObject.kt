/*
 * Turns a join-room notice model into a serializable bean, one at a time or as a list. The bean
 * holds the room and entity IDs, the newly added members, the owner and the room version. toObject
 * copies each field: members go to InteractiveRoomMemberObject.fromIdlList, and the two numeric
 * values go through ConvertVoUtil.convertLong so they fit the primitive Long fields. toObjectList
 * calls toObject for each model.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.dingtalk.interactiveroom.idl.model.JoinRoomNoticeModel
import java.io.Serializable

class JoinRoomNoticeObject : Serializable {
    /**
     * 房间ID
     */
    var roomId: String? = null

    /**
     * 房间对外交互实体ID
     */
    var entityId: String? = null

    /**
     * 新增用户信息
     */
    var members: MutableList<InteractiveRoomMemberObject>? = null

    /**
     * 房间创建者
     */
    var ownerId: Long = 0

    /**
     * 房间当前版本号
     */
    var roomVersion: Long = 0

    companion object {
        private const val serialVersionUID = 4147349495895535905L

        /**
         * Returns null only when input is null; otherwise every field is copied.
         */
        fun toObject(input: JoinRoomNoticeModel?): JoinRoomNoticeObject? {
            if (input != null) {
                val res = JoinRoomNoticeObject()
                res.roomId = input?.roomId
                res.entityId = input?.entityId
                res.members = InteractiveRoomMemberObject.fromIdlList(input?.members)
                res.ownerId = ConvertVoUtil.convertLong(input?.ownerId)
                res.roomVersion = ConvertVoUtil.convertLong(input?.roomVersion)
                return res
            }
            return null
        }

        /**
         * A null or empty input gives null, not an empty list; null elements make toObject return
         * null and are skipped, so [a, null, b] becomes a two-item list.
         */
        fun toObjectList(models: MutableList<JoinRoomNoticeModel>?): MutableList<JoinRoomNoticeObject>? {
            if (models == null || models.isEmpty()) {
                return null
            }
            val res = ArrayList<JoinRoomNoticeObject>(models.size)
            for (it in models) {
                toObject(it)?.let {
                    res.add(it)
                }
            }
            return res
        }
    }
}
