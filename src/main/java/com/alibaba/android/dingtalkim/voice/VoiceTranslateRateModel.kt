/*
 * Collects the data for rating a voice translation from one IM message into an immutable record.
 * The companion's create reads the conversation, the audio content, the translation extension and
 * the current user's main organization, then passes them to the constructor. Missing parts become
 * null or 0 instead of failing.
 */
package com.alibaba.android.dingtalkim.voice

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.models.VoiceTranslateManager
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.selrovel.protocol.media.MediaIdManager

/**
 * The scene field keeps its default "im" when built through create, because create never passes
 * it.
 */
data class VoiceTranslateRateModel(
    val entityId: String?,
    val scene: String = "im",
    val recordMediaId: String?,
    val duration: Long,
    val senderId: Long,
    val originalText: String?,
    val currentOrgId: Long,
    val mainOrgId: Long
) {
    companion object {
        @JvmStatic
        fun create(voiceTranslateManager: VoiceTranslateManager?, message: Message?): VoiceTranslateRateModel {
            // The first argument is positional and fills entityId with the conversation id. A null
            // message gives null for entityId and originalText and 0 for duration and senderId.
            // mainOrgId falls back to 0 when the current user has no main organization.
            return VoiceTranslateRateModel(
                message?.conversation()?.conversationId(),
                recordMediaId = MediaIdManager.transferToMediaIdFromUrl(getMediaUrl(message)),
                duration = getAudioDuration(message),
                senderId = message?.senderId() ?: 0,
                originalText = voiceTranslateManager?.getTranslateExt(message)?.originalText,
                currentOrgId = ConversationUtils.getOrgId(message?.conversation()),
                mainOrgId = ContactInterface.getInterfaceImpl().currentUserMainOrg?.orgId ?: 0
            )
        }

        /**
         * Only plain and encrypted audio content carry a URL here; any other content type, or a
         * null message, yields null.
         */
        private fun getMediaUrl(message: Message?): String? {
            return when (val content = message?.messageContent()) {
                is MessageContent.AudioContent -> content.url()
                is MessageContent.EncryptAudioContent -> content.url()
                else -> null
            }
        }

        /**
         * Uses the same two audio content types as getMediaUrl, so a message with no URL also
         * reports a duration of 0.
         */
        private fun getAudioDuration(message: Message?): Long {
            return when (val content = message?.messageContent()) {
                is MessageContent.AudioContent -> content.duration()
                is MessageContent.EncryptAudioContent -> content.duration()
                else -> 0
            }
        }
    }
}
