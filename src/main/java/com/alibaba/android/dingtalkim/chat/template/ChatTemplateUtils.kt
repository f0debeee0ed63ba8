/*
 * Chooses the template id for a conversation. A group-type match to a built-in id wins, otherwise
 * the id stored in the conversation extension is used, and with the gray switch off the answer is
 * null.
 */
package com.alibaba.android.dingtalkim.chat.template

import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.wukong.im.Conversation

class ChatTemplateUtils {
    companion object {
        /**
         *  获取会话的模板ID
         *
         * 1.优先按群类型匹配模板ID，若没有
         * 2.使用会话ext中的templateId
         */
        fun getTemplateIdForConversation(conversation: Conversation?): String? {
            // With the switch off the result is null, even when the extension holds an id.
            if (!IMGrayUtil.isChatTemplateEnabled()) {
                return null
            }

            //按群类型匹配模板
            val type = when {
                EduGroupUtils.isOfficialClassGroup(conversation) -> {
                    ChatTemplateIdTypes.TEMPLATE_OFFICIAL_CLASS
                }
                EduGroupUtils.isSelfClassGroup(conversation) -> {
                    ChatTemplateIdTypes.TEMPLATE_SELF_CLASS
                }
                EduGroupUtils.isOfficialTeacherStudentGroup(conversation) -> {
                    ChatTemplateIdTypes.TEMPLATE_TEACHER_CLASS
                }
                EduGroupUtils.isSelfTeacherStudentGroup(conversation) -> {
                    ChatTemplateIdTypes.TEMPLATE_SELF_TEACHER_CLASS
                }
                ConversationUtils.isToBGroup(conversation) -> {
                    ChatTemplateIdTypes.TEMPLATE_TOB
                }
                ConversationUtils.isToCGroup(conversation) -> {
                    ChatTemplateIdTypes.TEMPLATE_TOC
                }
                ConversationUtils.isB2BGroup(conversation) -> {
                    ChatTemplateIdTypes.TEMPLATE_B2B
                }
                ConversationUtils.isB2CGroup(conversation) -> {
                    ChatTemplateIdTypes.TEMPLATE_B2C
                }
                ConversationUtils.isO2OCommonGroup(conversation) -> {
                    ChatTemplateIdTypes.TEMPLATE_O2O_COMMON
                }
                else -> {
                    null
                }
            }

            // Only the else branch falls through, because every enum entry is built with a
            // non-null String id.
            val templateId = type?.templateId
            if (templateId != null) {
                return templateId
            }

            //否则默认使用会话ext中的templateId
            return conversation?.extension(ChatTemplateConstants.TEMPLATE_ID)
        }
    }
}
