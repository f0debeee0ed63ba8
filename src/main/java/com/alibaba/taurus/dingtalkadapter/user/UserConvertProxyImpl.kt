/*
 * Adapts IM member data for the wukong user layer. It turns a MemberRoleModel into a MemberRole
 * with its group nickname and pinyin, turns a MemberRole into a MemberImpl, and wraps a change
 * list in a MemberRoles view. The conversions keep no state, and each call builds new objects.
 */
package com.alibaba.taurus.dingtalkadapter.user

import com.alibaba.wukong.Callback
import com.alibaba.wukong.idl.im.models.MemberRoleModel
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.Member
import com.alibaba.wukong.im.MemberRoles
import com.alibaba.wukong.im.adapter.member.MemberImpl
import com.alibaba.wukong.im.adapter.user.UserImpl
import com.alibaba.wukong.im.conversation.MemberRole
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager
import com.alibaba.wukong.im.user.UserConverterProxy
import com.alibaba.wukong.utils.Utils

class UserConvertProxyImpl : UserConverterProxy {

    override fun toUserIds(userMap: Map<String, String>?): List<Long> {
        return arrayListOf()
    }

    override fun toMemberRole(conversationId: String?, memberRole: MemberRoleModel?): MemberRole? {
        // Returns null when the model or its openIdEx is missing, so the unboxing below never sees
        // a null openIdEx.
        if (memberRole?.openIdEx == null) {
            return null
        }
        val item = MemberRole()
        item.mOpenId = Utils.unboxLong(memberRole.openIdEx.openId)
        item.mTag = Utils.unboxLong(memberRole.openIdEx.tag)
        item.mRole = Utils.a(memberRole.role)
        // The group nickname object is built only when the model carries one. It is keyed by the
        // conversation id, the open id and the nickname's own tag.
        if (memberRole.groupNickModel != null) {
            // create groupNickObject
            val nickObject = GroupNickObject()
            nickObject.setConversationId(conversationId)
            val openId: Long = memberRole.openIdEx.openId
            nickObject.setOpenId(openId)
            val tag: Int = memberRole.groupNickModel.tag
            nickObject.setTag(tag)
            nickObject.setGroupNick(memberRole.groupNickModel.groupNick)
            // create pinyin
            nickObject.setGroupNickPinyin(ConvertPinyinManager.a().a(nickObject.getGroupNick()))
            item.mGroupNickObject = nickObject
        }
        // The extension is copied whether or not a group nickname exists.
        item.extension = memberRole.extension
        return item
    }

    override fun toMembers(memberRoleList: List<MemberRole>?, isRobot: Boolean, callback: Callback<List<Member>>?) {
        callback?.onException("0", "not yet implemented")
    }

    override fun toMember(memberRole: MemberRole?): Member? {
        // Treats the member as not a robot.
        return toMemberWithFlag(memberRole, false)
    }

    override fun toMemberWithFlag(memberRole: MemberRole?, isRobot: Boolean): Member? {
        if (memberRole == null) {
            return null
        }
        val item = MemberImpl()
        // The member's user is created from the open id alone; the tag and extension are not
        // carried over.
        item.mUser = UserImpl(memberRole.mOpenId)
        item.mRoleType = Member.RoleType.fromValue(memberRole.mRole)
        item.mIsRobot = isRobot
        item.mGroupNickObject = memberRole.mGroupNickObject
        return item
    }

    override fun toMemberRoles(changeType: Int, memberList: List<MemberRole>?, version: Long): MemberRoles? {
        // The returned view reads the captured arguments on each call and reports a null list as
        // an empty list.
        return object : MemberRoles {
            override fun getChangeType(): Int {
                return changeType
            }

            override fun getMemberList(): List<MemberRole> {
                return memberList ?: emptyList()
            }

            override fun getMemberVersion(): Long {
                return version
            }
        }
    }


}
