/*
 * Gives chat-setting screens plugin-driven behaviour. Each method derives the business code from
 * the host's conversation and looks up the matching plugin in the IM module manager from Lego. It
 * then delegates the decision to that plugin. When no plugin is registered, each method falls back
 * to a neutral result (false or null) instead of acting.
 */
package com.alibaba.android.dingtalkim.setting

import android.view.View
import android.widget.ImageView
import com.alibaba.android.dingtalk.plugin.Lego
import com.alibaba.android.dingtalk.plugin.biz.Module
import com.alibaba.android.dingtalkim.chat.watermark.WaterMarkContentUtil
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode
import com.alibaba.android.dingtalkim.plugin.extension.IChatSettingPlugin
import com.alibaba.android.dingtalkim.plugin.extension.IChatSettingWaterMarkPlugin
import com.alibaba.android.dingtalkim.plugin.host.IChatSettingHost

class ChatSettingUseCase(private val mHost: IChatSettingHost) {

    /**
     * Returns false both when no IChatSettingPlugin exists for the conversation's business code
     * and when the plugin itself reports failure. AddMemberHelper treats either case as a reason
     * to roll back.
     */
    fun addMembersWithSource(memberCIDList: MutableList<Long>?, source: String?): Boolean {
        val host = this.mHost
        val bizCode = IMBizCode.fromConversation(host.getConversation())
        val manager = Lego.getInstance().getManager(Module.IM)
        val plugin = manager.getPlugin(bizCode, IChatSettingPlugin::class.java)
        return plugin?.addMembersFromSource(host, memberCIDList, source) ?: false
    }

    /**
     * Same lookup as addMembersWithSource, but without passing a source.
     */
    fun addMembers(memberCIDList: MutableList<Long>?): Boolean {
        val host = this.mHost
        val bizCode = IMBizCode.fromConversation(host.getConversation())
        val manager = Lego.getInstance().getManager(Module.IM)
        val plugin = manager.getPlugin(bizCode, IChatSettingPlugin::class.java)
        return plugin?.addMembers(host, memberCIDList) ?: false
    }

    /**
     * A true result means the plugin decided and the view was set to VISIBLE or GONE. A false
     * result means no plugin answered and the view was left untouched, so the caller keeps its own
     * rule. For example, a plugin that returns false hides the view and yields true.
     */
    fun bindSettingItemVisibility(settingItem: IChatSettingPlugin.SettingItem, view: View): Boolean {
        val host = this.mHost
        val bizCode = IMBizCode.fromConversation(host.getConversation())
        val manager = Lego.getInstance().getManager(Module.IM)
        val plugin = manager.getPlugin(bizCode, IChatSettingPlugin::class.java)
        val result = plugin?.isSettingItemVisible(host, settingItem)
        if (result == null) {
            return false
        } else {
            view.visibility = if (result) View.VISIBLE else View.GONE
            return true
        }
    }

    /**
     * This follows the same contract as bindSettingItemVisibility, applied to manager setting
     * items.
     */
    fun bindManagerSettingItemVisibility(settingItem: IChatSettingPlugin.ManagerSettingItem, view: View): Boolean {
        val host = this.mHost
        val bizCode = IMBizCode.fromConversation(host.getConversation())
        val manager = Lego.getInstance().getManager(Module.IM)
        val plugin = manager.getPlugin(bizCode, IChatSettingPlugin::class.java)
        val result = plugin?.isManagerSettingItemVisible(host, settingItem)
        if (result == null) {
            return false
        } else {
            view.visibility = if (result) View.VISIBLE else View.GONE
            return true
        }
    }

    /**
     * Returns null, without touching bgView, when no watermark plugin exists or the plugin says
     * the watermark is hidden. Otherwise, the conversation's watermark id is drawn onto bgView
     * through WaterMarkContentUtil.
     */
    fun applyWaterMark(bgView: ImageView?): ImageView? {
        val host = this.mHost
        val conversation = host.getConversation()
        val bizCode = IMBizCode.fromConversation(conversation)
        val manager = Lego.getInstance().getManager(Module.IM)
        val plugin = manager.getPlugin(bizCode, IChatSettingWaterMarkPlugin::class.java)
        val isWaterMarkVisible = plugin?.isWaterMarkVisible(host) ?: false
        if (!isWaterMarkVisible) return null
        val activity = host.getActivity()
        val waterMarkId = ConversationUtils.getWaterMarkId(conversation)
        return WaterMarkContentUtil.applyWaterMark(activity, bgView, waterMarkId, true)
    }
}
