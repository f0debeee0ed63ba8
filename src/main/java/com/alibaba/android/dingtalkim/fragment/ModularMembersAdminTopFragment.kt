/*
 * Member-list fragment that puts admins first. When sortType is 1, members are ordered with
 * AdminComparator. The fragment also acts as a row callback that hides letter headers and shows
 * dividers around members with role 2. For any other sortType, members are ordered by
 * OrgComparator. The callback is registered in args.viewHolderListeners from onActivityCreated
 * until onDestroy. A view-id cache is kept and emptied in onDestroyView.
 */
package com.alibaba.android.dingtalkim.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.chat.member.comparator.AdminComparator
import com.alibaba.android.dingtalkim.chat.member.comparator.OrgComparator
import com.alibaba.android.dingtalkim.chat.member.viewholder.ViewHolderListener
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import java.util.Collections

class ModularMembersAdminTopFragment : ModularMemberFragment(), ViewHolderListener {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Adds itself after the base setup, so rows bound from now on call back into this
        // fragment.
        args.viewHolderListeners.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed so that shared args no longer reference the destroyed fragment.
        args.viewHolderListeners.remove(this)
    }

    /**
     * Hides the row's letter when sortType is 1 and the member at this position has role 2.
     * Out-of-range positions are ignored.
     */
    override fun onTextClick(tvLetter: TextView, position: Int) {
        if (position >= 0 && position < adapter.itemCount) {
            val userObject = adapter.getMember(position)
            if (args.sortType == 1 && userObject?.role == 2L) {
                tvLetter.visibility = View.GONE
            }
        }
    }

    override fun onTextLongClick(tvRole: TextView, position: Int) {

    }

    /**
     * Looks at the next member, so the bound is itemCount - 1. With 5 items, position 3 checks
     * member 4, and position 4 is skipped. The divider is shown when that next member has role 2
     * and sortType is 1.
     */
    override fun onViewClick(vDivider: View, position: Int) {
        if (position >= 0 && position < adapter.itemCount - 1) {
            val userObject = adapter.getMember(position + 1)
            if (args.sortType == 1 && userObject?.role == 2L) {
                vDivider.visibility = View.VISIBLE
            }
        }
    }

    override fun sortMembers() {
        // Any failure in a comparator is caught and traced, and the list keeps whatever order the
        // sort left.
        try {
            Collections.sort(args.memberList, when(args.sortType) {
                1 -> AdminComparator()
                else -> {
                    OrgComparator(args.member)
                }
                })
        } catch (e: Throwable) {
            IMTraceUtils.trace(TAG9, StringUtils.concat("sort failed, error=" + e.message))
        }
    }

    override fun getLetterIndex(): Int {
        // sortType 1, not enabled: 1 + memberReserved.size, so 3 reserved members give 4. Any
        // other sortType except 2, not enabled: 1. Enabled or sortType 2: 0.
        return if (!args.enabled && args.sortType != 2) {
            if (args.sortType == 1) {
                2 + args.memberReserved.size - 1
            } else {
                1
            }
        } else {
            0
        }
    }

    companion object{
        private const val TAG9 = "MembersAdminTopFragment"
    }

    //////////**************** View Cache ****************///////////
    @JvmField
    val viewCache2: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Returns a cached view, or else searches the fragment's root view and caches what it finds.
     * It returns null when there is no root view or no match, and those misses are not cached.
     */
    fun findCachedView(viewId: Int): View? {
        val view = viewCache2[viewId]
        if (view != null) return view

        val foundView = this.view ?: return null

        val viewById = foundView.findViewById<View>(viewId) ?: return null
        return viewById.apply {
            viewCache2[viewId] = this
        }
    }

    fun clearViewCache() {
        viewCache2.clear()
    }

    /**
     * Cleared so that views from the destroyed hierarchy are never returned after the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
