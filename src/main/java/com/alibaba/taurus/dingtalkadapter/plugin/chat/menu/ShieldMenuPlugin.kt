/*
 * Offers a "shield" entry (id 16) that lets the group owner or an admin hide a sent message,
 * handled by ShieldMenuHandler. buildMenu filters by tenant config, restricted conversations and
 * recallability, then canShieldMessage checks role, status and a time window whose length comes
 * from tenant config in seconds.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import android.app.Activity
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler
import com.alibaba.android.dingtalkim.menu.handler.ShieldMenuHandler
import com.alibaba.android.dingtalkim.views.menu.MenuIcon
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.adapter.Utils

@RegisterPlugin(description = "管理员或子管理员撤回消息", value = "im_chat_msg_menu_shield")
open class ShieldMenuPlugin : BaseMenuPlugin() {
    override fun buildMenu(activity: Activity, conversation: Conversation, message: Message): MenuObject? {
        // app配置是否需要无此功能
        if (BundlePlatform.getService(ConfigService::class.java)?.getStringConfigWithFallback("tenant_config", "enable_shield_msg", "true") ?: "true" != "true") {
            // Reached when enable_shield_msg is anything but "true"; a missing ConfigService or
            // null value falls back to "true", so the feature is on by default.
            return null
        }

        if (ConversationUtils.isRestrictedConversation(conversation)) return null
        // no shield entry while the message can still be recalled
        return if (IMUtils.canRecallMessage(message)
            && (conversation.tag() == 4L && message.unReadCount() > 0 || conversation.tag() != 16L)) {
            // Because && binds tighter than || and tag 4 already satisfies tag != 16, every
            // recallable message outside tag-16 conversations returns null here; in a tag-16
            // conversation a recallable message goes on to canShieldMessage.
            null
        } else when {
            canShieldMessage(message, conversation) -> {
                val content = R.string.dt_message_shield_tip
                MenuObject(16, content, null, MenuIcon(R.string.icon_recover), false, sortIndexOf(16))
            }
            else -> null
        }
    }

    override fun createHandler(menuObject: MenuObject): ChatMenuHandler? {
        return when (menuObject.id) {
            16 -> ShieldMenuHandler()
            else -> null
        }
    }

    /**
     * Checks run in order: non-null, SENT status, owner-or-admin, then the time window plus a type
     * check that differs for combined and single messages.
     */
    private fun canShieldMessage(msg: Message?, conversation: Conversation): Boolean {

        // only sent messages can be shielded
        if (msg == null) return false
        if (msg.status() != Message.MessageStatus.SENT) return false
        val selfId = Utils.currentUid()
        // only the group owner or an admin may shield messages
        val isSelf = conversation.getOwnerId() == selfId
        // Admins are held as strings, so the current uid is converted before the lookup; a null
        // admin list counts as "not admin".
        val isAdmin = conversation.getAdmins() != null && conversation.getAdmins().contains(selfId.toString())
        if (!isSelf && !isAdmin) return false

        if (CombinedMsgUtils.isCombined(msg)) {
            // combined messages: check the time of the last displayed message
            val v1IMessageList = CombinedMsgUtils.getCombinedModel(msg).items
            val lastV1Msg = v1IMessageList.lastOrNull()
            // An empty item list gives timestamp 0, so the window check then passes only if the
            // configured duration covers the whole server time.
            return if (!isWithinShieldWindow(lastV1Msg?.createdAt() ?: 0)) false else MessageUtils.canShield(msg)
        } else {
            // Single messages also need a recallable custom type; combined ones use
            // MessageUtils.canShield instead.
            return if (!isWithinShieldWindow(msg.createdAt()) || !IMUtils.isRecallableCustomType(msg)) false else true
        }

    }

    /**
     * Inclusive boundary: with a 120 s duration (120000 ms), a message 120000 ms old passes and
     * one 120001 ms old fails. Timestamps ahead of server time give a negative difference and
     * always pass.
     */
    private fun isWithinShieldWindow(timestamp: Long): Boolean {
        return com.alibaba.wukong.im.base.IMUtils.getServerTimeMillis() - timestamp <= getShieldDurationMillis()
    }

    private fun getShieldDurationMillis(): Long {
        // configured in seconds
        val durationBySecond = BundlePlatform.getService(ConfigService::class.java)?.getStringConfigWithFallback(
            "tenant_config", "msg_shield_duration", 9223372036854775L.toString()
        )?.toLongOrNull() ?: 9223372036854775L
        // Converts seconds to milliseconds, e.g. a config of "300" gives 300000; a non-numeric
        // value falls back to the default before this step.
        return durationBySecond * 1000
    }

}
