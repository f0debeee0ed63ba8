/*
 * Shows a member list that includes robots and orders it for that view. onCreate turns on
 * args.showRobots after the base setup has run. sortMembers sorts args.memberList in place, using
 * RobotComparator when sortType is 1 and OrgComparator otherwise. getLetterIndex counts the
 * entries that come before the letter index.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment

import android.os.Bundle
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.chat.member.comparator.OrgComparator
import com.alibaba.android.dingtalkim.chat.member.comparator.RobotComparator
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import java.util.Collections

class MembersWithRobotFragment : MemberFragment() {

    companion object {
        private const val TAG = "MembersWithRobotFragment"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set after super.onCreate so that it is applied to the args the base fragment has
        // already prepared.
        args.showRobots = true
    }

    public override fun sortMembers() {
        try {
            val comparator = if (this.args.sortType == 1) {
                RobotComparator()
            } else {
                OrgComparator(this.args.member)
            }
            Collections.sort(this.args.memberList, comparator)
        } catch (e: Throwable) {
            // Sort failures are only traced and never rethrown, so the list may be left unsorted.
            IMTraceUtils.trace(TAG, StringUtils.concat("sort failed, error=" + e.message))
        }
    }

    override fun getLetterIndex(): Int {
        // No offset is given while args.enabled is true or when sortType is 2.
        if (args.enabled ||this.args.sortType == 2) {
            return 0
        }
        var index = 0
        for (memberObject in args.memberList) {
            // The loop counts over the whole list, not only a leading run. Each member is counted
            // once, even if it has role 1 and is selected. Example: two role-1 members plus one
            // selected member of another role give 3.
            if (memberObject.role == 1L || memberObject.isSelected) {
                index += 1
            }
        }
        return index

    }
}
