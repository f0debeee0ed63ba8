/*
 * Routes the add-member flow for chat settings under the "payGroup" business code.
 * addMembersFromSource decides how members will be added and asks the host to open its member
 * picker. For admins the choice comes from a dialog, and for everyone else it is fixed to paid
 * invitation. addMembers later turns the stored type into a strategy through AddMemberTypeFactory
 * and applies it to the picked ids. The addMemberType field is the only state linking the two
 * calls, so the type must be stored before addMembers runs. The plugin also hides the
 * group-validation manager item and shows the group-enter-type item.
 */
package com.alibaba.android.dingtalkim.plugin.impl.paygroup

import com.alibaba.android.dingtalk.plugin.annotation.Customized
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils
import com.alibaba.android.dingtalkim.plugin.extension.AbsChatSettingPlugin
import com.alibaba.android.dingtalkim.plugin.extension.IChatSettingPlugin
import com.alibaba.android.dingtalkim.plugin.host.IChatSettingHost
import com.alibaba.android.dingtalkim.plugin.host.IGroupMemberHost
import com.alibaba.android.dingtalkim.plugin.impl.paygroup.member.AddMemberTypeEnum
import com.alibaba.android.dingtalkim.plugin.impl.paygroup.member.AddMemberTypeFactory
import com.alibaba.android.dingtalkim.plugin.impl.paygroup.utils.AddMemberHelper

@Customized(bizCode = "payGroup")
class PayGroupChatSettingPlugin : AbsChatSettingPlugin() {
    companion object {
        private const val TAG = "PayGroupChatSettingPlugin"
    }

    /**
     * Set before navToAddMember() and read later by addMembers(). It is never cleared, so a pick that
     * skips the type dialog reuses the last chosen type.
     */
    var addMemberType: AddMemberTypeEnum? = null

    /**
     * Always returns true. For admins the picker opens only after an option is tapped in the
     * sheet. If the host does not implement IGroupMemberHost, the as? cast yields null and no
     * picker opens, but true is still returned.
     */
    override fun addMembersFromSource(host: IChatSettingHost, selectedType: MutableList<Long>?, source: String?): Boolean {
        if (GroupAdminUtils.isAdmin(host.conversation)) {
            val activity = host.activity
            AddMemberHelper.showAddMemberTypeSelectDialog(activity, object : AddMemberHelper.OnSelectPayGroupAddMemberTypeListener {
                override fun onAddMemberTypeSelected(type: AddMemberTypeEnum) {
                    addMemberType = type

                    // This local shadows the outer host parameter. Only hosts that also implement
                    // IGroupMemberHost can open the picker.
                    val host = host as? IGroupMemberHost
                    host?.navToAddMember()
                }
            })
        } else {
            // 只支持邀请付费入群
            addMemberType = AddMemberTypeEnum.Invite2Pay
            val host = host as? IGroupMemberHost
            host?.navToAddMember()
        }
        return true
    }

    /**
     * Example: after a non-admin starts the flow, the stored type is Invite2Pay, so the selected
     * ids are sent as paid invitees. If no type was ever stored, or the factory gives null,
     * nothing is added and true is still returned.
     */
    override fun addMembers(host: IChatSettingHost, selectedType: MutableList<Long>?): Boolean {
        addMemberType?.run {
            val addMemberType = AddMemberTypeFactory.createAddMemberType(this)
            addMemberType?.run {
                val activity = host.activity
                addMember(activity, host.conversation, selectedType)
            }
        }
        return true
    }

    /**
     * Returns null for every other item.
     */
    override fun isManagerSettingItemVisible(host: IChatSettingHost, settingItem: IChatSettingPlugin.ManagerSettingItem): Boolean? {
        return when (settingItem) {
            IChatSettingPlugin.ManagerSettingItem.GroupValidate -> false
            IChatSettingPlugin.ManagerSettingItem.GroupEnterType -> true
            else -> null
        }
    }
}
