/*
 * Registers the group-files entry of the group settings page, reusing the file-space behaviour of
 * ConversationSettingsFileSpaceFuncPlugin. Executing it logs a click unless the conversation is
 * special, then opens disk files under the conversation title with the label group. Whether the
 * entry is switched on depends on the conversation type and two flavour flags.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R

@RegisterPlugin(value = "im_conversationSetting_file_group_plugin", description = "群设置里面的群文件功能插件", cacheType = PluginCacheType.NO_CACHE)
open class GroupConversationSettingFileSpaceFuncPlugin : ConversationSettingsFileSpaceFuncPlugin() {

    override fun execute() {
        // Special conversations still open their files; only the statistics call is skipped.
        if (!ConversationUtils.isSpecialConversation(conversation.conversationId())) {
            DoraemonTools.getStatistics().ctrlClicked("File_GroupSetting_Click")
        }
        val name: String = conversation.title()
        openDiskFiles(name, "group")
    }

    /**
     * All four checks must pass: type 2, not limited, the enable flag (true when unset) and the
     * disable flag (false when unset), so a build that sets neither flag shows the entry.
     */
    override fun isSwitchOn(): Boolean {
        return (context.conversation.type() == 2
                && !ConversationUtils.isLimitedConversation(context.conversation)
                && FlavorConfigUtils.getBooleanConfig(R.string.enable_im_conversation_setting_file_entry, true)
                && !FlavorConfigUtils.getBooleanConfig(R.string.im_disable_conv_setting_file_entry, false))
    }
}
