/*
 * Member-list fragment that shows robots. It sets args.showRobots in onCreate, sorts with
 * RobotComparator when sortType is 1, and otherwise sorts with OrgComparator. Its letter index is
 * a count of leading members, and it keeps a view-id cache that is cleared in onDestroyView.
 */
package com.alibaba.android.dingtalkim.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.chat.member.comparator.OrgComparator
import com.alibaba.android.dingtalkim.chat.member.comparator.RobotComparator
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import java.util.Collections

class ModularMembersWithRobotFragment: ModularMemberFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after the base onCreate, so this overrides any value the base sets there.
        args.showRobots = true
    }

    override fun sortMembers() {
        // Sort failures are only traced, and the list keeps whatever order the sort left.
        try {
            Collections.sort(args.memberList, when(args.sortType) {
                1 -> RobotComparator()
                else -> {
                    OrgComparator(args.member)
                }
            })
        } catch (e: Throwable) {
            IMTraceUtils.trace(TAG10, StringUtils.concat("sort failed, error=" + e.message))
        }
    }

    /**
     * Counts members with role 1 or marked selected, but only when args is not enabled and
     * sortType is not 2. Two role-1 members and one selected member give 3; otherwise the result
     * is 0.
     */
    override fun getLetterIndex(): Int {
        var robotCount = 0
        if (!args.enabled && args.sortType != 2) {
            for (obj in args.memberList) {
                if (obj.role == 1L || obj.isSelected) {
                    robotCount++
                }
            }
        }
        return robotCount
    }

    companion object{
        private const val TAG10 = "MembersWithRobotFragment"
    }

    //////////**************** View Cache ****************///////////
    @JvmField
    val viewCache3: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Cache hit first, then a lookup in the root view. A null view or an unknown id returns null
     * and is not cached.
     */
    fun findCachedView(viewId: Int): View? {
        val view = viewCache3[viewId]
        if (view != null) return view

        val foundView = this.view ?: return null

        val viewById = foundView.findViewById<View>(viewId) ?: return null
        return viewById.apply {
            viewCache3[viewId] = this
        }
    }

    fun clearViewCache() {
        viewCache3.clear()
    }

    /**
     * Clears the cache so that no views from the old hierarchy survive into a recreated view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
