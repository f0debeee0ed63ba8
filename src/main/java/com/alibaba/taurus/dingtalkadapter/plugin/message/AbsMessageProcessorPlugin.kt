/*
 * Base class for the chat message processor plugins. It turns custom message extensions into typed
 * objects and decides sender display, actionability and the long-press menu. parseMessageObject
 * maps content types 6000 and 6003 to file objects and attaches them to the message. It maps 6101
 * and 6102 to ConfStateDo without attaching it. filterMenus edits and sorts the caller's list in
 * place and returns that same list, and subclasses call it through super before applying their own
 * rules.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkbase.models.dos.DoUtils
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.base.model.CustomFileDo
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel
import com.alibaba.android.dingtalkim.forward.BaseForwardHandler
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessor
import com.alibaba.dingtalk.telebase.models.ConfStateDo
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.im.openapi.OpenMsgModelConvertUtil
import com.alibaba.taurus.im.utils.ExtensionUtil
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.Utils
import com.alibaba.wukong.im.conversation.entrance.EntranceTools

abstract class AbsMessageProcessorPlugin : ChatMessageProcessor() {
    /**
     * Null content, non-custom content, a missing extension map or any unlisted type returns null.
     * For example, a 6000 message whose extension map converts to a CustomFileDo has that object
     * attached and returned.
     */
    override fun parseMessageObject(message: Message): Any? {
        if (message.messageContent() == null) return null
        when (message.messageContent().type().toInt()) {
            6000 -> {
                val content: MessageContent = message.messageContent()
                val fileContent: Map<String, String>? = extractExtension(content)
                if (fileContent == null) {
                    return null
                } else {
                    val customFileDo = DoUtils.StringMap2Do(
                        fileContent,
                        CustomFileDo::class.java
                    )
                    DingtalkMessageUtils.setMessageObject(message, customFileDo)
                    return customFileDo
                }
            }
            6003 -> {
                val content: MessageContent = message.messageContent()
                val fileContent: Map<String, String>? = extractExtension(content)
                if (fileContent == null) {
                    return null
                } else {
                    // The extension map is serialized to JSON text and parsed back with fastjson
                    // to build a SpaceFileDo.
                    val customFileDo = JSON.parseObject<SpaceFileDo>(
                        JSON.toJSONString(fileContent),
                        SpaceFileDo::class.java
                    )
                    DingtalkMessageUtils.setMessageObject(message, customFileDo)
                    return customFileDo
                }
            }
            // Conference and call results are returned but, unlike the file types, not attached
            // through setMessageObject. A null extension map falls through to null.
            6101, 6102 -> {
                val content: MessageContent = message.messageContent()
                val confMap = extractExtension(content)
                if (confMap != null) {
                    val confStateDo =
                        DoUtils.StringMap2Do(confMap, ConfStateDo::class.java)
                    return confStateDo
                }
            }
        }
        return null
    }

    override fun toOpenMessageContent(message: Message?): com.alibaba.dingtalk.im.openservice.model.MessageContent? {
        return OpenMsgModelConvertUtil.convert(message)
    }

    override fun getDisplayType(message: Message): MsgDisplayType? {
        // The display type is keyed by this plugin's processor name and by whether the current
        // user sent the message.
        return MsgDisplayTypeGenerator.getDisplayType(getProcessorName(), Utils.getCurrentUid() == message.senderId())
    }

    /**
     * True only with a conversation of type 2 or a special entrance, a sender other than the
     * current user, and a non-SYSTEM creator.
     */
    override fun shouldShowSender(message: Message): Boolean {
        return message.conversation() != null
                && (message.conversation().type() == 2
                || EntranceTools.isSpecialEntrance(message.conversation()))
                && Utils.getCurrentUid() != message.senderId()
                && message.creatorType() !== Message.CreatorType.SYSTEM
    }

    /**
     * Recalled, shielded, system-created, content-less or not-yet-SENT messages are never
     * actionable, and neither is anything in a restricted conversation.
     */
    override fun isActionable(message: Message): Boolean {
        if (message.recallStatus() == 1
            || message.shieldStatus() == 1
            || message.creatorType() === Message.CreatorType.SYSTEM
            || message.messageContent() == null
            || message.status() != Message.MessageStatus.SENT
        ) {
            return false
        }
        if (ConversationUtils.isRestrictedConversation(message.conversation())) {
            return false
        }
        // Only 6000 is always actionable, and 6002 and 6003 are actionable unless deleted. Every
        // other type, including 6101 and 6102, returns false.
        when (message.messageContent().type().toInt()) {
            6000 -> return true
            6002, 6003 -> return !ExtensionUtil.isDeleted(message)
        }
        return false
    }

    override fun filterMenus(
        message: Message,
        menus: MutableList<MenuObject>
    ): List<MenuObject>? {
        // DELETE is added if absent and then removed unless the message is SENT, created by SELF
        // and neither recalled nor shielded. A received message therefore always ends without
        // DELETE.
        if (!menus.contains(ChatMenusGenerator.Menus.DELETE)) {
            menus.add(ChatMenusGenerator.Menus.DELETE)
        }
        if (!(message.status() == Message.MessageStatus.SENT && message.creatorType() === Message.CreatorType.SELF) || message.recallStatus() == 1 || message.shieldStatus() == 1) {
            menus.remove(ChatMenusGenerator.Menus.DELETE)
        }
        if (!isOptionalActionEnabled(message)) {
            menus.remove(ChatMenusGenerator.Menus.OPTIONAL_ACTION)
        }
        // Sorting happens last, after every add and remove.
        sortMenus(menus)
        return menus
    }

    private fun compareMenuItems(e1: MenuObject, e2: MenuObject): Int {
        if (e1.sortIndex < e2.sortIndex) return -1
        return 0
    }

    /**
     * A null list is ignored. Otherwise the list is sorted in place by sortIndex through
     * compareMenuItems.
     */
    private fun sortMenus(menus: MutableList<MenuObject>?) {
        if (menus == null) {
            return
        }
        menus.sortWith(Comparator { e1, e2 -> compareMenuItems(e1, e2) })
    }

    /**
     * Only CustomMessageContent carries an extension map. Any other content yields null, which
     * callers treat as nothing to parse.
     */
    private fun extractExtension(content: MessageContent): Map<String, String>? {
        if (content !is MessageContent.CustomMessageContent) {
            return null
        }
        return content.extension()
    }

    fun getForwardHandler(message: Message): BaseForwardHandler? {
        return null
    }

    fun getChatDetailModel(message: Message): ChatDetailModel? {
        return null
    }
}
