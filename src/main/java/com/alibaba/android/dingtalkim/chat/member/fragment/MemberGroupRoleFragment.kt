/*
 * Member list variant for group roles. It switches the shared args into group-role mode, sorts
 * members with GroupRoleComparator and adds no top divider header. It stays registered as a view
 * holder listener from onActivityCreated until onDestroy. Its callbacks hide the letter index and
 * role text and show dividers.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.chat.member.comparator.GroupRoleComparator
import com.alibaba.android.dingtalkim.chat.member.viewholder.ViewHolderListener
import com.alibaba.android.dingtalkim.utils.IMTraceUtils

import java.util.Collections

class MemberGroupRoleFragment : MemberFragment(), ViewHolderListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set right after super.onCreate, so the mode is on before the view is created.
        this.args.groupRoleMode = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Removed again in onDestroy, so the shared list does not keep calling a destroyed
        // fragment.
        args.viewHolderListeners.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        args.viewHolderListeners.remove(this)
    }

    override fun onTextClick(letterTextView: TextView, position: Int) {
        // Hides both the side letter index and the tapped letter text.
        letterListView?.visibility = View.GONE
        letterTextView.visibility = View.GONE
    }

    override fun onViewClick(dividerView: View, position: Int) {
        dividerView.visibility = View.VISIBLE
    }

    override fun onTextLongClick(tvRole: TextView, position: Int) {
        tvRole.visibility = View.GONE
    }

    override fun sortMembers() {
        try {
            // Sorts args.memberList in place.
            Collections.sort(
                args.memberList,
                GroupRoleComparator()
            )
        } catch (e: Throwable) {
            // Any error, such as a comparator that breaks its contract, is traced and not
            // rethrown.
            IMTraceUtils.trace(
                TAG,
                StringUtils.concat(*arrayOf("sort failed, error=" + e.message))
            )
        }
    }

    /**
     * Left empty, so this mode adds no top divider header.
     */
    override fun addTopDividerHeader() {}

    companion object {
        private const val TAG =
            "MemberGroupRoleFragment"
    }
}
