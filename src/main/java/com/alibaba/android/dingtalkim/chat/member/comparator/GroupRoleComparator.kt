/*
 * Ranks the member whose memberId equals the current uid at RANK_SELF, ahead of all letter ranks.
 * Everyone else keeps the inherited name ranking.
 */
package com.alibaba.android.dingtalkim.chat.member.comparator

import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkim.chat.member.MemberObject

/**
 * desc   : 群成员排序（当前登录用户排在按首字母排序的成员之前）
 */
internal class GroupRoleComparator : NameComparator() {

    override fun rank(member: MemberObject?): Char {
        return if (member?.memberId == UserEngineInterface.getInterfaceImpl().currentUid) RANK_SELF.toChar() else super.rank(member)
    }
}
