/*
 * Sorts the member list of an admin-first member screen and adjusts row decorations for it. The
 * list is sorted with AdminComparator when sortType is 1, and otherwise with an OrgComparator
 * built from args.member. The fragment adds itself to args.viewHolderListeners in
 * onActivityCreated and removes itself in onDestroy, so view holder callbacks reach it only
 * between those two calls. Both click callbacks turn an adapter position into a member index by
 * adding the header count before they check the member's role. getLetterIndex reports how many
 * leading rows come before the letter-indexed part.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberAdapter
import com.alibaba.android.dingtalkim.chat.member.comparator.AdminComparator
import com.alibaba.android.dingtalkim.chat.member.comparator.OrgComparator
import com.alibaba.android.dingtalkim.chat.member.viewholder.ViewHolderListener
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import java.util.Collections

class MembersAdminTopFragment : MemberFragment(), ViewHolderListener {

    companion object {
        private const val TAG = "MembersAdminTopFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration happens after super so the base fragment has already set up args; from here
        // on the view holders can call onViewClick and onTextClick.
        args.viewHolderListeners.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing in onDestroy keeps a destroyed fragment from receiving row callbacks through
        // the shared listener list.
        this.args.viewHolderListeners.remove(this)
    }

    // Shows the divider when the next item is a member with role 2
    override fun onViewClick(dividerView: View, position: Int) {
        val adapter: MemberAdapter? = memberAdapter
        adapter?.let {
            // Example: position 3 with 2 header entries gives index 5, so the member checked for
            // the divider is the one at index 6.
            val realIndex = position + this.args.headerDataList.size
            if (!(realIndex < 0)) {
                // Keeping realIndex below itemCount - 1 makes realIndex + 1 a valid item, so the
                // last row never gets a divider from this path.
                if (realIndex < it!!.itemCount - 1) {
                    var memberObject =
                        it!!.getMemberAt(realIndex + 1)
                    if (this.args.sortType == 1) {
                        if (memberObject != null && memberObject.role == 2L) {
                            // Nothing here sets the divider back to hidden; this path can only
                            // make it visible.
                            dividerView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Long clicks on the role text do nothing in this fragment.
     */
    override fun onTextLongClick(tvRole: TextView, position: Int) {
    }

    // Hides the letter header for members with role 2
    override fun onTextClick(letterTextView: TextView, position: Int) {
        val adapter: MemberAdapter? = memberAdapter
        adapter?.let {
            val realIndex = position + this.args.headerDataList.size
            if (!(realIndex < 0)) {
                // The bound is itemCount rather than itemCount - 1 because this checks the member
                // at realIndex itself, not the next one.
                if (realIndex < it!!.itemCount) {
                    var memberObject =
                        it!!.getMemberAt(realIndex + 0)
                    if (this.args.sortType == 1) {
                        if (memberObject != null && memberObject.role == 2L) {
                            letterTextView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun getLetterIndex(): Int {
        // An offset is given only when args.enabled is false and sortType is not 2; every other
        // case returns 0.
        if (!args.enabled && this.args.sortType != 2) {
            return if (args.sortType == 1) {
                // Example: with sortType 1 and three members of role 2 this returns 4; any other
                // sortType in this branch returns 1.
                args.memberList.count { it.role == 2L } + 1
            } else 1
        }
        return 0
    }

    public override fun sortMembers() {
        try {
            val comparator = if (this.args.sortType == 1) {
                AdminComparator()
            } else {
                OrgComparator(this.args.member)
            }
            // The list in args.memberList is sorted in place, so every later reader of args sees
            // the new order.
            Collections.sort(this.args.memberList, comparator)
        } catch (e: Throwable) {
            // Any throwable from the comparator or the sort is only traced, and the list keeps
            // whatever order the failed sort left.
            IMTraceUtils.trace(TAG, StringUtils.concat("sort failed, error=" + e.message))
        }
    }

}
