/*
 * Renders one @role row in a member list. It reads the header entry at the bound position and
 * shows the custom group role's name with a count of matching members. The icon takes its color
 * from a plugin looked up by the args' biz code. Counting walks every member in MemberArgs on each
 * bind.
 */
package com.alibaba.android.dingtalkim.adapters.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalk.plugin.Lego
import com.alibaba.android.dingtalk.plugin.biz.Module
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.model.AtRoleHeaderData
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.HeaderData
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode
import com.alibaba.android.dingtalkim.plugin.extension.IGroupCustomRolePlugin
import com.alibaba.android.dingtalkui.utils.ContextUtils

class ModularAtRoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val roleText: TextView = itemView.findViewById(R.id.tv_at_role)
    private val iconView: TextView = itemView.findViewById(R.id.if_at_icon)

    init {
        itemView.isClickable = true
        itemView.isFocusable = true
    }

    /**
     * pos indexes getHeaderDataList() directly, so it must be a valid index there. A header that
     * is not AtRoleHeaderData leaves the name empty and the id 0, which makes the count 0 and
     * drops the suffix.
     */
    fun bind(pos: Int, args: MemberArgs) {
        val headerData: HeaderData? = args.headerDataList[pos]
        var roleData: CustomGroupRole? = null
        if (headerData is AtRoleHeaderData) {
            roleData = (headerData as AtRoleHeaderData).customGroupRole
        }
        val roleName = roleData?.name ?: ""
        val roleId = roleData?.id ?: 0L;

        val roleNum = countRoleMembers(roleId, args)

        // Example: a role held by 12 members shows the formatted role label followed by " (12)";
        // with no members only the label is shown.
        if(roleNum > 0){
            roleText.text = StringUtils.concat(ContextUtils.getContext().getString(R.string.dt_at_role, roleName), " (", roleNum.toInt(), ")")
        }else{
            roleText.text = ContextUtils.getContext().getString(R.string.dt_at_role,roleName)
        }
        // 设置自定义角色图标的颜色
        var themeColor : Int
        val groupCustomRole: IGroupCustomRolePlugin? = Lego.getInstance().getManager(Module.IM).getPlugin(
            IMBizCode.fromConversation(args.conversation), IGroupCustomRolePlugin::class.java
        )
        // When no plugin is found for this biz code, the common blue color resource is used
        // instead.
        themeColor = groupCustomRole?.getCustomRoleColor() ?: DingtalkBase.getInstance().getContext().resources.getColor(R.color.ui_common_blue1_color)
        iconView.setTextColor(themeColor)
    }

    /**
     * Counts members that are non-null, not excluded and list roleId among their custom role ids;
     * a roleId of 0 or below always yields 0.
     */
    private fun countRoleMembers(roleId: Long, args: MemberArgs): Int {
        var num = 0;
        for (member in args.memberList) {
            if(member != null && !args.isExcluded(member.memberId)){
                if (roleId > 0 && member.roleIds != null && member.roleIds!!.contains(roleId)) {
                    num++
                }
            }
        }
        return num
    }
}
