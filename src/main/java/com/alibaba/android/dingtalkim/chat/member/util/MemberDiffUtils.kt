/*
 * Compares two snapshots of a group's member list by memberId and sorts the differences into
 * added, removed and changed members. The result is a map keyed by TYPE_ADD, TYPE_REMOVE and
 * TYPE_CHANGE. A member counts as changed when it appears in both lists and isContentEqual finds a
 * differing field.
 */
package com.alibaba.android.dingtalkim.chat.member.util

import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.utils.CollectionUtils
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils

/**
 * Member Diff 工具类
 */
object MemberDiffUtils {

    const val TYPE_ADD = 0
    const val TYPE_REMOVE = 1
    const val TYPE_CHANGE = 2

    /**
     * **********************
     * 过滤出群成员列表中 新增、删除、改变的成员
     *
     * @param newList 最新的成员列表
     * @param oldList 上次记录的成员列表
     * @return 不同维度的成员列表
     *
     * ***********************
     */
    fun diffMembers(newList: List<MemberObject>, oldList: List<MemberObject>): Map<Int, List<MemberObject>> {
        // associateBy keeps the last member for a repeated memberId, so lookups use that entry;
        // each of the three result lists keeps the order of its source list.
        val newMap = newList.associateBy { it.memberId }
        val oldMap = oldList.associateBy { it.memberId }

        val addList = newList.filter {
            !oldMap.containsKey(it.memberId)
        }

        val removeList = oldList.filter {
            !newMap.containsKey(it.memberId)
        }

        // Example: old [A, B] and new [B', C] give add [C] and remove [A], and change holds [B']
        // only if B' differs from B in a compared field.
        val changeList = newList.filter {
            val oldMember = oldMap[it.memberId]
            return@filter oldMember != null && !isContentEqual(it, oldMember)
        }
        return mapOf(TYPE_ADD to addList, TYPE_REMOVE to removeList, TYPE_CHANGE to changeList)
    }

    /**
     * **********************
     * 比较新旧成员内容是否发生改变
     *
     * @param newMember 最新的成员
     * @param oldMember 上次记录的对应成员
     * @return true: 成员内容未发生改变；false：成员内容发生改变
     *
     * ***********************
     */
    private fun isContentEqual(newMember: MemberObject, oldMember: MemberObject): Boolean {
        var isEqual = newMember.role == oldMember.role &&
                newMember.avatar == oldMember.avatar &&
                newMember.lastActiveTime == oldMember.lastActiveTime &&
                newMember.title == oldMember.title &&
                newMember.phone == oldMember.phone
        // roleIds join the comparison only when the member diff switch is on; otherwise a change
        // in role IDs alone is not reported.
        if (ImSwitchUtils.isMemberDiffOptEnabled()) {
            isEqual = isEqual && newMember.roleIds == oldMember.roleIds
        }
        return isEqual
    }
}
