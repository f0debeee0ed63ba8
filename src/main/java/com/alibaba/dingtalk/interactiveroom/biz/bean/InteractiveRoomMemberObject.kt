/*
 * Room member value object built from InteractiveRoomMemberModel. Boxed numbers from the model are
 * unwrapped through ConvertVoUtil into primitive fields that start at 0. fromIdlList converts a
 * whole list by calling fromIdl on each item, and InteractiveRoomObject matches members by uid and
 * sessionId when members join or quit.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.dingtalk.interactiveroom.idl.model.InteractiveRoomMemberModel

import java.io.Serializable

class InteractiveRoomMemberObject : Serializable {
    /**
     * Key used by InteractiveRoomObject.joinMembers and quitMembers to find an existing member.
     */
    var uid: Long = 0
    var nick: String? = null
    var avatarMediaId: String? = null
    var seatNo /** 座位号 */  :
            Int = 0
    var startTime /** 上座时间 */  :
            Long = 0
    var currentTime /** 当前时间 */  :
            Long = 0
    var sessionId /** 会话id, 用来区分同uid下的多设备信息 */  :
            String? = null
    var keepAliveTime /** 在线计时 */  :
            Long = 0
    var targetLeftTime /** 当不在房间时，通知的倒计时 */  :
            Long = 0

    companion object {
        private const val serialVersionUID = 7940130907377919629L
        /**
         * Returns null only for a null model; string fields are copied as they are.
         */
        fun fromIdl(model: InteractiveRoomMemberModel?): InteractiveRoomMemberObject? {
            if (model != null) {
                val voObject = InteractiveRoomMemberObject()
                voObject.uid = ConvertVoUtil.convertLong(model.uid)
                voObject.nick = model.nick
                voObject.avatarMediaId = model.avatarMediaId
                voObject.seatNo = ConvertVoUtil.convertInteger(model.seatNo)
                voObject.startTime = ConvertVoUtil.convertLong(model.startTime)
                voObject.currentTime = ConvertVoUtil.convertLong(model.currentTime)
                voObject.targetLeftTime = ConvertVoUtil.convertLong(model.targetLeftTime)
                voObject.sessionId = model.sessionId
                voObject.keepAliveTime = ConvertVoUtil.convertLong(model.keepAliveTime)
                return voObject
            }
            return null
        }


        /**
         * Returns null instead of an empty list for null or empty input, so an empty member list
         * from the model leaves InteractiveRoomObject.members null. Items whose conversion gives
         * null are skipped, so the result can be shorter than the input.
         */
        fun fromIdlList(list: List<InteractiveRoomMemberModel>?): MutableList<InteractiveRoomMemberObject>? {
            if (!list.isNullOrEmpty()) {
                val rspList = ArrayList<InteractiveRoomMemberObject>(list.size)
                for (item in list) {
                    val rsp: InteractiveRoomMemberObject? = fromIdl(item)
                    if (rsp != null) {
                        rspList.add(rsp)
                    }
                }
                return rspList
            }
            return null
        }
    }
}
