/*
 * Orders organization members with nulls last and the owner first, then by createTime rules, then
 * by department pinyin from PinyinCache. Equal createTime values delegate to
 * NameComparator.compareMembers. Otherwise a member who shares the owner's positive createTime
 * leads, a zero createTime trails, and the rest are compared by department.
 */
package com.alibaba.android.dingtalkim.chat.member.comparator

import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.business.PinyinCache
import com.alibaba.android.dingtalkim.chat.member.consts.MemberConsts.OWNER

import java.util.Comparator

/**
 * desc   : 成员排序（群主置顶，与群主时间戳相同的成员优先，时间戳为空的排在最后，其余按部门拼音排序，时间戳相同按名称排序）
 */
class OrgComparator(private val mOwner: MemberObject?) : Comparator<Any?> {

    private val nameComparator = NameComparator()

    override fun compare(o: Any?, o1: Any?): Int {
        return compareOrgMembers(o as MemberObject?, o1 as MemberObject?)
    }

    fun compareOrgMembers(lhs: MemberObject?, rhs: MemberObject?): Int {
        var result = 0
        if (lhs == null && rhs == null) {
            return 0
        } else if (lhs == null) {
            return 1
        } else if (rhs == null) {
            return -1
        }

        // 群主始终置顶
        if (lhs.role == OWNER.toLong()) {
            return -1
        } else if (rhs.role == OWNER.toLong()) {
            return 1
        }

        // 时间戳相同按名称排序，与群主时间戳相同的优先，时间戳为空的排在最后
        if (lhs.createTime == rhs.createTime) {
            return nameComparator.compareMembers(lhs, rhs)
        } else if (mOwner != null && mOwner!!.createTime > 0) {
            if (mOwner!!.createTime == lhs.createTime) {
                return -1
            } else if (mOwner!!.createTime == rhs.createTime) {
                return 1
            }
        }
        if (lhs.createTime == 0L) {
            return 1
        } else if (rhs.createTime == 0L) {
            return -1
        }

        // 时间戳不同时按部门拼音排序，部门为空的排在后面
        val departmentLhs: String? = PinyinCache.Companion.getInstance().getPinyin(lhs.department)
        val departmentRhs: String? = PinyinCache.Companion.getInstance().getPinyin(rhs.department)

        // A null or empty pinyin sorts after a present one, and two empty ones return 0.
        if (departmentLhs.isNullOrEmpty()) {
            if (departmentRhs.isNullOrEmpty()) {
                return result
            } else {
                result = 1
            }
        } else if (departmentRhs.isNullOrEmpty()) {
            result = -1
        } else {
            result = departmentLhs.compareTo(departmentRhs)
        }

        return result
    }
}
