/*
 * Sorts members by a one-character rank first, then by a tie-break key within that rank. The fixed
 * ranks are chars 0 to 4, which are below any letter, so those members come before alphabetic
 * names. Subclasses override rank to claim one fixed slot and then defer to this logic.
 */
package com.alibaba.android.dingtalkim.chat.member.comparator

import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.consts.MemberConsts.OWNER

import java.util.Comparator

/**
 * desc   : 昵称排序，包括（群主，普通成员，机器人，管理员）
 */
open class NameComparator : Comparator<Any?> {

    override fun compare(o: Any?, o1: Any?): Int {
        return compareMembers(o as MemberObject?, o1 as MemberObject?)
    }

    /**
     * A non-negative sortIndex is checked before the owner check, so an owner with an index ranks
     * as RANK_MEMBER. A null member gets -1 and takes the phone-letter path, where the '#'
     * fallback becomes char 123.
     */
    open fun rank(member: MemberObject?): Char {
        return if (member?.sortIndex ?: -1 >= 0) RANK_MEMBER.toChar() else
            if (member?.role == OWNER.toLong()) RANK_OWNER.toChar() else {
                val letter = StringUtils.getFirstLetter(member?.phone, '#')
                if (letter == '#') LETTER_FALLBACK.toChar() else letter
            }
    }

    open fun compareMembers(lhs: MemberObject?, rhs: MemberObject?): Int {
        val lRank: Char = rank(lhs)
        val rRank: Char = rank(rhs)
        return if (lRank == rRank) {
            val isSpecialRank: Boolean = lRank == RANK_MEMBER.toChar()
            // Indexed members compare sortIndex as decimal strings, so 10 sorts before 9. Other
            // members compare the phone field, with null treated as an empty string.
            val lCompare: String = if (isSpecialRank) lhs?.sortIndex?.toString() ?: "" else lhs?.phone ?: ""
            val rCompare: String = if (isSpecialRank) rhs?.sortIndex?.toString() ?: "" else rhs?.phone ?: ""
            lCompare.compareTo(rCompare)
        } else {
            if (lRank > rRank) 1 else -1
        }
    }

    companion object {
        const val RANK_OWNER = 0// 群主,默认排序在首位
        const val RANK_MEMBER = 1// 设置了排序序号的成员
        const val RANK_ROBOT = 2// 机器人
        const val RANK_ADMIN = 3// 管理员
        const val RANK_SELF = 4// 当前登录用户
        const val LETTER_FALLBACK = 123// 无法取得首字母时的排位，排在所有字母之后
    }
}
