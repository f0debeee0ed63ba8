/*
 * Decides whether the group to-do guide should show for a conversation. It combines the gray
 * switch from IMGrayUtil, a check that the conversation is a group, a check that the
 * sub-conversation config does not list func_group_to_do among its setting functions, and an app
 * preference that reads true when unset. shouldShowGroupToDoGuide chains these checks with &&, so
 * it stops at the first false.
 */
package com.alibaba.android.dingtalkim.setting.settingfunc.util

import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.android.dingtalkim.chat.ChatUtil
import com.alibaba.android.dingtalkim.config.subconversation.convert.ChatSettingFuncConverter
import com.alibaba.android.dingtalkim.models.SubConversationConfig
import com.alibaba.android.dingtalkim.setting.settingfunc.ConversationSettingFunc
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.utils.ListUtils

object ConversationSettingFuncUtils {

    /**
     * A null config or an empty converted function list gives false; otherwise the result is true
     * only if func is in the list.
     */
    private fun containsFunc(subConversationConfig: SubConversationConfig?, func: ConversationSettingFunc?): Boolean {
        if (subConversationConfig == null) return false
        val funcs: List<ConversationSettingFunc> =
            ChatSettingFuncConverter.convert(subConversationConfig.conversationSettingFunctions)
        return if (ListUtils.isEmpty(funcs)) {
            false
        } else funcs.contains(func)
    }

    fun isChatFeatureEnabled(conversation: Conversation?): Boolean {
        return IMGrayUtil.isGroupToDoEnabled() && ChatUtil.isGroupConversation(conversation)
    }

    /**
     * If group to do should be disabled, current method will also take care about it,
     * don't need to check whether group to do feature is closed or not.
     *
     * @param groupConversation
     * @param subConversationConfig
     * @return whether can show group to do
     */
    private fun canShowGroupToDo(
        groupConversation: Conversation?,
        subConversationConfig: SubConversationConfig?
    ): Boolean {
        // A config that lists func_group_to_do turns this false even when the gray switch is on
        // and the conversation is a group.
        return isChatFeatureEnabled(groupConversation) && !containsFunc(
            subConversationConfig,
            ConversationSettingFunc.func_group_to_do
        )
    }

    fun isFirstEntry(): Boolean {
        // An unset key reads as true, so a fresh install counts as a first entry; nothing here
        // writes the key.
        return PreferenceUtils.getAppBoolean(
            "pref_key_group_to_do_first_entry",
            true
        )
    }

    fun shouldShowGroupToDoGuide(
        groupConversation: Conversation?,
        subConversationConfig: SubConversationConfig?
    ): Boolean {
        return canShowGroupToDo(
            groupConversation,
            subConversationConfig
        ) && isFirstEntry()
    }
}
