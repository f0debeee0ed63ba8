/*
 * Supplies the file entry in single-chat settings, opening the disk file list on execute and
 * deciding through isSwitchOn whether the entry is enabled.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R

@RegisterPlugin(value = "im_conversationSetting_file_single_plugin", description = "单聊设置里面的文件功能插件", cacheType = PluginCacheType.NO_CACHE)
open class SingleConversationSettingFileSpaceFuncPlugin : ConversationSettingsFileSpaceFuncPlugin() {

    override fun execute() {
        val title = DinggovAppContext.getApplication().getString(R.string.chat_action_bar_title_file)
        openDiskFiles(title, "single")
    }

    override fun isSwitchOn(): Boolean {
        // All four must hold: type() equals 1, the conversation is not external, the enable flag
        // is on (read with true as fallback), and the disable flag is off (read with false as
        // fallback).
        return (context.conversation.type() == 1 && !ConversationUtils.isExternalConversation(context.conversation))
                && FlavorConfigUtils.getBooleanConfig(R.string.enable_im_conversation_setting_file_entry, true)
                && !FlavorConfigUtils.getBooleanConfig(R.string.im_disable_conv_setting_file_entry, false)
    }

}
