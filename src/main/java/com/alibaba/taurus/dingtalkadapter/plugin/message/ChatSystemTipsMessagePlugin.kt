/*
 * Inserts a system tip about group encryption at the head of a conversation's message list. It
 * does this at most once per conversation id while that id stays in the ConversationUtils cache.
 * The tip is a locally built text message that takes its time from the first message in the list.
 * It is marked as a system message and carries a SystemLinkDo of type 9999 and style 100.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo
import com.alibaba.android.dingtalkim.encrypt.EncryptManager
import com.alibaba.android.dingtalkim.plugininterface.ISystemTipsMessagePlugin
import com.alibaba.android.dingtalkim.utils.ConversationUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.utils.ConversationUtil
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder

@RegisterPlugin("chat_system_tips_message_plugin")
open class ChatSystemTipsMessagePlugin : ISystemTipsMessagePlugin {

    override fun addEncryptionTips(messages: MutableList<Message>?, conversation: Conversation?) {
        // If either the list or the conversation is null, there is nothing to add to.
        if (messages == null || conversation == null) {
            return
        }
        // Skips conversations that fail the encryption check, have tag 4, or pass
        // isTag12Conversation. The tags are compared exactly as given.
        if (!EncryptManager.getInstance().isEncryptedChecked(conversation, true)
                || conversation.tag().toInt() == 4
                || ConversationUtil.isTag12Conversation(conversation)) {
            return
        }
        // A cached id means this conversation was already handled, so repeated calls on the same
        // list do not stack tips.
        if (ConversationUtils.isGroupIdCached(conversation.conversationId())) {
            return
        }
        ConversationUtils.clearCache()

        var tempMessage : Message? = null
        if (messages.size > 0) {
            tempMessage = messages[0]
        }
        // With an empty list the tip keeps the current time; otherwise the first message's time
        // decides it.
        var createTime = AndTools.getCurrentTime()
        if (tempMessage != null) {
            // The config flag defaults to true when the service is missing or the key is unset.
            // True stamps the tip with the first message's createdAt, false with one less:
            // createdAt 1000 gives 1000 or 999.
            val isFixBug = BundlePlatform.getService(ConfigService::class.java)?.getBooleanConfig("enable_fix_bug_43356905", true) ?: true
            if (isFixBug) {
                createTime = tempMessage.createdAt()
            } else {
                createTime = tempMessage.createdAt() - 1L
            }
        }

        // 增加会话id 的缓存
        ConversationUtils.addCachedGroupId(conversation.conversationId())
        
        // The id is cached before this block. If building throws, the exception is swallowed and
        // the tip is not attempted again for this id.
        try {
            val tips = ContextUtils.getString(R.string.im_conversation_gb_encryption_tips)
            val tipMessage : Message = IMEngine.getIMService(MessageBuilder::class.java).buildTextMessage(StringUtils.concat(arrayOf(tips)), createTime);
            IMEngine.getIMService(MessageBuilder::class.java)
                    .appendAttributes(tipMessage, Message.CreatorType.SYSTEM);
            IMEngine.getIMService(MessageBuilder::class.java).appendLocalId(tipMessage);
            val systemLink = SystemLinkDo()
            systemLink.type = 9999;
            systemLink.style = 100;
            DingtalkMessageUtils.setSystemLink(tipMessage, systemLink);
            DingtalkMessageUtils.markSystemMessage(tipMessage)
            // Index 0 places the tip ahead of the message whose time it took.
            messages.add(0, tipMessage);
        } catch (e : Exception) {
        }
    }
}
