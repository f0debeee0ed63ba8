/*
 * Adds a voice-to-text entry to a chat message's menu. buildMenu offers nothing unless
 * speech-to-text is enabled and the conversation supports translation. Otherwise it offers a
 * "show" entry when the message still needs translating, or else a "hide" entry when it can be
 * translated. createHandler turns the chosen MenuObject back into a handler by its menuId, and
 * both handlers act through the translateManager of the AudioTranslateTaskManager singleton. The
 * ids that buildMenu writes must match the ids createHandler switches on.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import android.app.Activity
import android.content.Context
import com.alibaba.android.dingtalkbase.tools.MenuObject
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext
import com.alibaba.android.dingtalkim.views.menu.MenuIcon
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.VoiceTranslateTextUtils
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.model.AudioTranslateTaskManager
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

@RegisterPlugin(value = "im_chat_menu_voice_translate_message_gb", description = "专有钉语音转文字-服务端整体翻译后返回")
open class VoiceTranslateMessageMenuPlugin : BaseMenuPlugin() {

    override fun buildMenu( activity:Activity, conversation: Conversation, message: Message): MenuObject? {
        if (!VoiceTranslateTextUtils.isSpeechToTextEnabled()) {
            return null
        }

        if (!VoiceTranslateTextUtils.isTranslationSupported(conversation)) {
            return null
        }

        // The manager may be null, and messageExt is then null too; needsTranslation and
        // canTranslate still receive it and decide on their own.
        val translateManager =
            AudioTranslateTaskManager.getInstance().translateManager
        val messageExt = translateManager?.getMessageExt(message)
        // Checked before canTranslate, so if both hold for a message, only the show entry is
        // offered.
        if (VoiceTranslateTextUtils.needsTranslation(message, messageExt)) {

            //展示翻译菜单
            return MenuObject(
                    SHOW_MENU_ID,
                    R.string.message_more_voice_translate_show,
                    SHOW_ACTION,
                    MenuIcon(R.string.icon_voice_to_text),
                    false,
                    sortIndexOf(80)
            )
        }

        if (VoiceTranslateTextUtils.canTranslate(message, messageExt)) {
            //收起翻译菜单
            return MenuObject(
                    HIDE_MENU_ID,
                    R.string.message_more_voice_translate_hide,
                    HIDE_ACTION,
                    MenuIcon(R.string.icon_packup_text),
                    false,
                    sortIndexOf(81)
            )
        }
        // A message that passes neither check gets no voice-translate entry at all.
        return null
    }

    /**
     * Any menuId other than 80 or 81 yields null, so menus built by other plugins are not handled
     * here.
     */
    override fun createHandler(menuObject: MenuObject): ChatMenuHandler? {
        when (menuObject.menuId) {
            SHOW_MENU_ID -> {
                return ChatMenuHandler { context, conversation, message, clientMsgId, clientContext, menuObject ->
                    showTranslation(context, conversation, message, clientMsgId, clientContext, menuObject)
                }
            }
            HIDE_MENU_ID -> {
                return ChatMenuHandler { context, conversation, message, clientMsgId, clientContext, menuObject ->
                    hideTranslation(context, conversation, message, clientMsgId, clientContext, menuObject)
                }
            }
            else -> return null
        }

    }

    companion object {

        private val TAG = VoiceTranslateMessageMenuPlugin::class.java.simpleName
        /**
         * These ids are both written into the MenuObject by buildMenu and matched in
         * createHandler.
         */
        const val SHOW_MENU_ID = 80
        const val HIDE_MENU_ID = 81
        private const val SHOW_ACTION = "VOICE_TO_MESSAGE_SHOW"
        private const val HIDE_ACTION = "VOICE_TO_MESSAGE_HIDE"



        /**
         * 显示语音消息的翻译文案
         */
        private fun showTranslation(context: Context?, conversation: Conversation?, message: Message,
                                    clientMsgId: Long, clientContext: ChatMsgMenuContext?, menuObject: MenuObject) {
            // The message is marked read, if it is not already, before translation is requested.
            if (!message.iHaveRead()) {
                message.read()
            }
            val recordTranslateManager =
                AudioTranslateTaskManager.getInstance().translateManager
            // With no translate manager, the click has no effect and raises no error.
            if (recordTranslateManager !=  null) {
                recordTranslateManager.requestTranslate(message)
            }
        }

        /**
         * 隐藏语音消息的翻译文案
         */
        private fun hideTranslation(context: Context?, conversation: Conversation?, message: Message,
                                    clientMsgId: Long, clientContext: ChatMsgMenuContext?, menuObject: MenuObject) {
            // Mirrors showTranslation, but it only turns the translation off and leaves the read
            // state as it is.
            val recordTranslateManager = AudioTranslateTaskManager.getInstance().getTranslateManager()
            if (recordTranslateManager !=  null) {
                recordTranslateManager.disableTranslate(message)
            }

        }
    }
}
