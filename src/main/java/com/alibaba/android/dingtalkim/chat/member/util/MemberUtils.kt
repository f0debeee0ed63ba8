/*
 * Helpers for group member data: turning a MemberObject into a UserIdentityObject, fingerprinting
 * a member list with MD5, and deciding whether the current user owns a conversation. The functions
 * are independent and keep no state.
 */
package com.alibaba.android.dingtalkim.chat.member.util

import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.wukong.im.Conversation
import com.selrovel.update.base.MD5Utils

/**
 * 群成员相关工具类
 *
 */
object MemberUtils {

    const val MODE_FIRST = 1

    const val MODE_SECOND = 2

    /**
     * MemberObject 转 UserIdentityObject
     *
     * @param memberObject MemberObject
     */
    fun toUserIdentity(memberObject: MemberObject): UserIdentityObject {
        val userIdentity = UserIdentityObject()
        userIdentity.uid = memberObject.memberId
        userIdentity.mediaId = memberObject.remark
        userIdentity.nick = memberObject.title
        userIdentity.displayName = memberObject.title

        return userIdentity
    }

    /**
     * 根据排序过后的成员列表计算 Md5 值
     *
     * @param list List<MemberObject>
     * @return Md5 值
     */
    fun calculateMd5(list: List<MemberObject>): String {
        val sb = StringBuilder()
        // Members with isSelected set are left out, and sorting by memberId makes the hash
        // independent of input order. Only memberId, role and avatar feed the hash, so changes to
        // other fields leave it unchanged.
        list.filter { !it.isSelected }.sortedBy { it.memberId }.forEach {
            sb.append(it.memberId)
                .append(it.role)
                .append(it.avatar)
        }
        // An empty string is returned when MD5Utils gives null.
        return MD5Utils.getMd5(sb.toString()) ?: ""
    }

    fun isConversationOwner(conversation: Conversation?): Boolean {
        if (conversation == null) {
            return false
        }
        // The gray switch picks the ownership rule: GroupAdminUtils when the switch is on,
        // otherwise a direct comparison of the current uid with the conversation's ownerId.
        if (IMGrayUtil.isAddMemberNoLocalContactEnabled()) {
            return GroupAdminUtils.isGroupOwner(conversation)
        } else {
            val ownerId = UserEngineInterface.getInterfaceImpl().currentUid
            val conversationOwner = conversation.ownerId
            return ownerId == conversationOwner
        }
    }
}
