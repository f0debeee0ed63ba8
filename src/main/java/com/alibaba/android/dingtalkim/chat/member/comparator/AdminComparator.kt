/*
 * Ranks group managers (role equal to TEAM_MANAGER) at RANK_ADMIN, ahead of every letter rank. All
 * other members fall back to the inherited name ranking.
 */
package com.alibaba.android.dingtalkim.chat.member.comparator

import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.consts.MemberConsts.TEAM_MANAGER

/**
 * desc   : 群管理员排序
 */
internal class AdminComparator : NameComparator() {

    override fun rank(member: MemberObject?): Char {
        return if (member?.role == TEAM_MANAGER.toLong()) RANK_ADMIN.toChar() else super.rank(member)
    }
}
