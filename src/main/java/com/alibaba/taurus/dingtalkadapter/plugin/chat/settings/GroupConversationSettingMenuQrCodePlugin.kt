/*
 * Supplies the group-settings menu row that opens the group QR code. createView inflates the row
 * once and keeps it in the inherited view field, so later calls return that same View. On first
 * creation it picks the title text, routes clicks to onQrCodeClicked and sets visibility through
 * updateVisibility. A click uploads a statistics event and asks ConversationSettingUtils to show
 * the QR code for the context's conversation. Whether the row shows depends on
 * shouldShowGroupQrCode and on whether the current user is the owner or an admin.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.android.dingtalkim.utils.ConversationSettingUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R

/**
 * @description 群设置页面群二维码
 */
@RegisterPlugin(value = "im_conversationSetting_menu_groupQrCode_plugin", description = "群设置页面群二维码")
open class GroupConversationSettingMenuQrCodePlugin : IMConversationSettingMenuPlugin() {
    override fun createView(): View {
        // Returns the cached row, so repeated calls neither inflate again nor attach a second
        // click listener.
        view?.let { return it }
        view = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_qrcode_plugin, null)
        val titleTv = view!!.findViewById<TextView>(R.id.tv_group_share)
        // When isQrCodeTitleEnabled is true the row shows group_qrcode; otherwise it shows the
        // group-share title.
        val showGroupShareNewUI =
            !AndTools.isQrCodeTitleEnabled()
        titleTv.text = ContextUtils.getString(if (showGroupShareNewUI) com.alibaba.android.dingtalkim.R.string.dt_im_group_share_title else com.alibaba.android.dingtalkim.R.string.group_qrcode)

        view!!.setOnClickListener { onQrCodeClicked(this, it) }
        // updateVisibility writes through view!!, so it has to run after view is assigned above.
        updateVisibility()
        return view!!
    }

    override fun getMenuId(): Int {
        return R.layout.con_setting_qrcode_plugin
    }

    companion object {
        private fun onQrCodeClicked(plugin: GroupConversationSettingMenuQrCodePlugin, v: View?) {
            DoraemonTools.getStatistics().uploadClickPropsWithSpmD("QRCode_GroupSetting_Click", plugin.createUtParams())
            ConversationSettingUtils.showGroupQrCode(plugin.context.activity, plugin.context.conversation, plugin.context.conversation.conversationId())
        }
    }

    private fun updateVisibility() {
        val isAdmin = GroupAdminUtils.isGroupAdmin(context.conversation, UserEngineInterface.getInterfaceImpl().currentUid)
        val isOwner = GroupAdminUtils.isGroupOwner(context.conversation, UserEngineInterface.getInterfaceImpl().currentUid)
        if (context == null || context.conversation == null) {
            return
        }
        // The owner and admin flags are merged into one boolean; for example, an admin who is not
        // the owner still passes true. A false result sets GONE, so the row takes no space.
        if (ConversationSettingUtils.shouldShowGroupQrCode(context.conversation, isOwner || isAdmin)) {
            view!!.visibility = View.VISIBLE
        } else {
            view!!.visibility = View.GONE
        }
    }
}
