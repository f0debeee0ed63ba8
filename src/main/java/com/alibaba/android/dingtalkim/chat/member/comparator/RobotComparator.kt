/*
 * Ranks members whose isSelected flag is true at RANK_ROBOT, ahead of all letter ranks. Other
 * members keep the name ranking.
 */
package com.alibaba.android.dingtalkim.chat.member.comparator

import com.alibaba.android.dingtalkim.chat.member.MemberObject

/**
 * desc   : 机器人排序（机器人优先排列在前面）
 */
internal class RobotComparator : NameComparator() {

    override fun rank(member: MemberObject?): Char {
        return if (member?.isSelected == true) RANK_ROBOT.toChar() else super.rank(member)
    }
}
