/*
 * Renders one custom-role header row: bind reads the header at the given position, builds a label
 * from the role name and the count of unselected members holding that role, then colours the icon
 * view. The colour comes from the group custom role plugin found through the Lego IM manager for
 * the conversation's biz code, with a fixed blue resource when no plugin is returned.
 */
package com.alibaba.android.dingtalkim.chat.member.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalk.plugin.Lego
import com.alibaba.android.dingtalk.plugin.biz.BizCode
import com.alibaba.android.dingtalk.plugin.biz.Module
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.model.AtRoleHeaderData
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode
import com.alibaba.android.dingtalkim.plugin.extension.IGroupCustomRolePlugin
import com.alibaba.android.dingtalkui.utils.ContextUtils

class AtRoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val roleText: TextView = itemView.findViewById(R.id.tv_at_role)
    private val iconView: TextView = itemView.findViewById(R.id.if_at_icon)

    init {
        itemView.isClickable = true
        itemView.isFocusable = true
    }

    fun bind(position: Int, args: MemberArgs) {
        // Position must be a valid index into headerDataList; a header that is not an
        // AtRoleHeaderData, or that has no role, leaves the name empty and the id at 0.
        val headerData = args.headerDataList[position]
        val customGroupRole = if (headerData is AtRoleHeaderData) headerData.customGroupRole else null
        var customRoleName = ""
        var customGroupRoleId: Long = 0
        if (customGroupRole != null) {
            customRoleName = customGroupRole.name
            customGroupRoleId = customGroupRole.id
        }
        val roleCount = countRoleMembers(customGroupRoleId, args)
        // Since countRoleMembers requires id > 0, a missing role always takes the else branch and
        // shows the name without a count.
        if (roleCount > 0) {
            roleText.text = StringUtils.concat(
                ContextUtils.getContext().getString(
                    R.string.dt_at_role,
                    customRoleName
                ), " (", roleCount,
                ")"
            )
        } else {
            roleText.text = ContextUtils.getContext().getString(
                R.string.dt_at_role,
                customRoleName
            )
        }
        val manager = Lego.getInstance().getManager(
        Module.IM)
        val conversation = args.conversation
        val plugin = manager.getPlugin(IMBizCode.fromConversation(conversation) as BizCode,
        IGroupCustomRolePlugin::class.java)
        val color: Int
        color = if (plugin != null) {
            plugin.getCustomRoleColor()
        } else {
            DingtalkBase.getInstance().application.resources.getColor(R.color.ui_common_blue1_color)
        }
        iconView.setTextColor(color)
    }

    /**
     * Scans allMembers, not memberList, and counts members that are non-null, unselected and whose
     * roleIds contain the id; with id 5 and unselected members holding roles [5], [5, 7] and [7],
     * the result is 2.
     */
    private fun countRoleMembers(id: Long, args: MemberArgs): Int {
        var count = 0
        val members = args.allMembers
        for (conversationMember in members) {
            if (conversationMember != null && !conversationMember.isSelected && id > 0 && conversationMember.roleIds != null && conversationMember.roleIds!!.contains(
                    id
                )
            ) {
                count++
            }
        }
        return count
    }
}
