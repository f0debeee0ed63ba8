/*
 * These membership helpers are keyed on the signed-in user's uid from UserEngineInterface.
 * findCurrentUserMember returns the first list entry with that uid, and the other three build on
 * it to test presence and the change between an earlier and a newer member list.
 */
package com.alibaba.dingtalk.interactiveroom.biz.util

import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.dingtalk.interactiveroom.biz.bean.InteractiveRoomMemberObject

object RoomUtils {

     fun isCurrentUserInMembers(memberList: List<InteractiveRoomMemberObject>?): Boolean {
        return null != findCurrentUserMember(memberList)
    }

     fun findCurrentUserMember(memberList: List<InteractiveRoomMemberObject>?): InteractiveRoomMemberObject? {
        memberList?.also {
            //本人uid
            val currentUid = UserEngineInterface.getInterfaceImpl().currentUid
            for (clientMember in it) {
                // A uid of zero or below never matches, so every check then reports the user
                // absent; null entries are skipped by the safe call.
                if (currentUid > 0 && clientMember?.uid == currentUid) {
                    return clientMember
                }
            }
        }
        return null
    }

    /**
     * 判断本人是否退出。
     * */
     fun isSelfQuit(memberListBefore: List<InteractiveRoomMemberObject>?, memberListNew: List<InteractiveRoomMemberObject>?): Boolean {
        val isSelfInBefore = isCurrentUserInMembers(memberListBefore)
        val isSelfInNow = isCurrentUserInMembers(memberListNew)
        // Present before and absent now gives true; absent in both lists, or a null earlier list,
        // gives false.
        return isSelfInBefore && !isSelfInNow
    }

    /**
     * 判断本人是否加入房间。
     * */
     fun isSelfJoined(memberList: List<InteractiveRoomMemberObject>?, newMemberList: List<InteractiveRoomMemberObject>?): Boolean {
        val memberBefore = isCurrentUserInMembers(memberList)
        val memberNow = isCurrentUserInMembers(newMemberList)
        return !memberBefore && memberNow
    }
}
