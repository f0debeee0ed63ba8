/*
 * Turns a quit-room notice model into a serializable bean holding the room and entity IDs, the
 * affected members, the owner, the quit type and the room version. toObject passes members to
 * InteractiveRoomMemberObject.fromIdlList and the numbers through ConvertVoUtil, and toObjectList
 * repeats it over a list.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.dingtalk.interactiveroom.idl.model.QuitRoomNoticeModel
import java.io.Serializable

class QuitRoomNoticeObject : Serializable {
    /**
     * 房间ID
     */
    var roomId: String? = null

    /**
     * 房间对外交互实体ID
     */
    var entityId: String? = null

    /**
     * 用户信息
     */
    var members: MutableList<InteractiveRoomMemberObject>? = null

    /**
     * 房间创建者
     */
    var ownerId: Long = 0

    /**
     * 退出类型
     */
    var type: Int = 0

    /**
     * 房间当前版本号
     */
    var roomVersion: Long = 0

    companion object {
        private const val serialVersionUID = -2792093920465585341L

        /**
         * Null input is the only case that returns null; type goes through convertInteger, and
         * ownerId and roomVersion go through convertLong before landing in primitive fields.
         */
        fun toObject(input: QuitRoomNoticeModel?): QuitRoomNoticeObject? {
            if (input != null) {
                val res = QuitRoomNoticeObject()
                res.roomId = input?.roomId
                res.entityId = input?.entityId
                res.members = InteractiveRoomMemberObject.fromIdlList(input?.members)
                res.type = ConvertVoUtil.convertInteger(input?.type)
                res.ownerId = ConvertVoUtil.convertLong(input?.ownerId)
                res.roomVersion = ConvertVoUtil.convertLong(input?.roomVersion)
                return res
            }
            return null
        }

        /**
         * Returns null for null or empty input instead of an empty list; null elements are left
         * out, so three models with one null yield two notices.
         */
        fun toObjectList(models: MutableList<QuitRoomNoticeModel>?): MutableList<QuitRoomNoticeObject>? {
            if (models == null || models.isEmpty()) {
                return null
            }
            val res = ArrayList<QuitRoomNoticeObject>(models.size)
            for (it in models) {
                toObject(it)?.let {
                    res.add(it)
                }
            }
            return res
        }
    }
}
