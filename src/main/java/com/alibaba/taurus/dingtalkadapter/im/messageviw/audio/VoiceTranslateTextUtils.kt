/*
 * Helpers for translating voice messages: deciding whether a message needs or already has a
 * translation, starting the request, timing it and notifying listeners. requestTranslateMessage
 * starts a new translation. Plain audio sends its media id straight to AudioTranslateManagerApi,
 * while encrypted audio is decrypted, uploaded through uploadPath, and the uploaded file URL is
 * sent instead. needsTranslation and canTranslate run the same message checks and then split on
 * the translation state, so when ext is given and the checks pass, exactly one of them returns
 * true. The other helpers read feature flags, filter conversations and post extension-change
 * events on the main thread.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.audio

import android.text.TextUtils
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils
import com.alibaba.android.dingtalkim.utils.ImRequestUtils
import com.alibaba.android.dingtalkim.utils.VoiceTranslationUtils
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.android.encrypt.media.OpenEncryptMediaHelper
import com.alibaba.android.encrypt.sdk.Callback
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.model.AudioTranslateManager
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.adapter.message.content.AudioContentImpl
import com.alibaba.wukong.im.adapter.message.listener.MessageListenerManager
import com.alibaba.wukong.upload.UploadListener
import com.alibaba.wukong.upload.UploadParams
import com.alibaba.wukong.upload.UploadResponse
import com.alibaba.wukong.upload.UploadService

class VoiceTranslateTextUtils {
    companion object {
        const val TAG = "VoiceTranslateTextUtils"
        private const val FIRST_TIME_TRANSLATE_KEY = "taurus_voice_translate_first_time"
        private const val SPEECH_TO_TEXT_FLAG_KEY = "im_speechToText"
        const val CONVERSATION_AUTO_TRANSLATE_KEY = "taurus_con_voice_auto_translate_open"

        /**
         * Reports how long a translation took, measured from a start time stored in the message's
         * local extras under FIRST_TIME_TRANSLATE_KEY, then blanks that key so each message is
         * reported only once.
         */
        fun reportTranslateTime(message: Message) {
            try {
                val localExtras = message.localExtras()
                val content = localExtras?.get(FIRST_TIME_TRANSLATE_KEY)
                var translateTime = ""
                if (content != null && !TextUtils.isEmpty(content)) {
                    // Elapsed milliseconds, e.g. a stored 1000 with the clock at 3500 gives
                    // "2500"; a non-numeric stored value throws and is only logged.
                    translateTime = (System.currentTimeMillis() - content.toLong()).toString()
                }
                if (TextUtils.isEmpty(translateTime)) {
                    return
                }
                val paramMap = HashMap<String, String>()
                paramMap.put("time", translateTime);
                paramMap.put("monitorType", "performance");
                TraceUtils.logInfoWithArgs("IM", "translate_voice", paramMap);
                IMLogger.logDebug("reportTranslateTime", "content： $translateTime")
                // The key is set to blank rather than removed, so the next call reads an empty
                // value and returns early.
                val updatedExtras = message.localExtras()
                updatedExtras[FIRST_TIME_TRANSLATE_KEY] = ""
                message.updateLocalExtras(updatedExtras)
            } catch (e: Exception) {
                IMLogger.logDebug("reportTranslateTime", "reportTranslateTime error")
            }
        }

        /**
         * True for a sent audio-type message whose translation still has to be requested: ext
         * state is 0 or 3, or, with no ext, no translation is stored yet.
         */
        fun needsTranslation(
            message: Message?,
            ext: AudioTranslateManager.VoiceTranslateMessageExt?
        ): Boolean {
            if (message == null) {
                return false
            }
            if (message.messageContent() == null) {
                return false
            }
            if (message.status() != Message.MessageStatus.SENT) {
                return false
            }
            val type = message.messageContent().type()
            // Only content types 3, 252 and 204 take part; canTranslate uses the same list, and
            // keeping the two lists equal keeps the two methods complementary.
            if (type != 3 &&
                type != 252 &&
                type != 204
            ) {
                return false
            }
            if (ext != null) {
                if ((ext.state == 0 || ext.state == 3)) {
                    return true
                }
            } else if (!VoiceTranslationUtils.hasTranslation(message)) {
                return true
            }
            return false
        }

        /**
         * Mirror of needsTranslation after the same checks: true when ext state is anything other
         * than 0 or 3, or, with no ext, when a translation is already stored.
         */
        fun canTranslate(
            message: Message?,
            ext: AudioTranslateManager.VoiceTranslateMessageExt?
        ): Boolean {
            if (message == null) {
                return false
            }
            if (message.messageContent() == null) {
                return false
            }
            if (message.status() != Message.MessageStatus.SENT) {
                return false
            }
            val type = message.messageContent().type()
            if (type != 3 &&
                type != 252 &&
                type != 204
            ) {
                return false
            }
            if (ext != null) {
                return ext.state != 0 && ext.state != 3
            }
            return VoiceTranslationUtils.hasTranslation(message)
        }

        fun notifyExtensionChanged(message: Message) {
            // Posted to the main looper so listeners run there whichever thread calls this; each
            // listener receives a one-element list holding the message.
            MainLooperHandler.getInstance().post {
                val changeListeners = MessageListenerManager
                    .instance.getChangeListeners()
                for (listener in changeListeners) {
                    listener.onExtensionChanged(mutableListOf(message))
                }
            }
        }

        /**
         * Both switches must be on: first the local flavor flag, then the remote app_config value,
         * where only the exact string "true" enables the feature.
         */
        fun isSpeechToTextEnabled(): Boolean {
            // read local
            var enabled = FlavorConfigUtils.getBooleanConfig(R.string.im_speechToText, false)
            if (!enabled) {
                return false
            }
            try {
                val configService = BundlePlatform.getService(
                    ConfigService::class.java
                )
                // With no ConfigService, or when reading it throws, the local flag's true value
                // stands.
                if (configService != null) {
                    val value = configService.getStringConfigWithFallback("app_config", SPEECH_TO_TEXT_FLAG_KEY, "true")
                    enabled = value == "true"
                }
            } catch (e: Exception) {
                IMLogger.logError(TAG, "语音转文字配置解析失败：" + e.message)
            }
            IMLogger.logWarn(TAG, "语音转文字开关：$enabled")
            return enabled
        }

        fun requestTranslateMessage(message: Message, filePath: String, filename: String) {
            if (MessageEncryptHelperV2.isOpenCrypto(message)) {
                // encrypted audio is decrypted first, then uploaded for translation
                val audioContent = message.messageContent() as AudioContentImpl
                val authCode = audioContent.authCode
                val requestInfo = ImRequestUtils.buildRequestParams(message, authCode, message.extension())
                // The file path is turned into a URL for this message before the decrypting
                // download.
                val decryptedPath = MediaIdUtils.toUrl(filePath, message)
                OpenEncryptMediaHelper.decryptDownloadWithOptions(
                    decryptedPath, requestInfo, requestInfo, filename, null,
                    object : Callback<String?> {
                        // A null result ends the flow with no request, and decrypt failures are
                        // only logged.
                        override fun onSuccess(result: String?) {
                            result?.let {
                                uploadPath(it, message)
                            }
                        }

                        override fun onException(code: String, reason: String) {
                            IMLogger.logError(
                                TAG,
                                "requestTranslateMessage message decrypt error:  $reason"
                            )
                        }
                    })
            } else {
                // Unencrypted audio already has a server media id, so it is submitted without any
                // upload.
                val apiService = AudioTranslateManagerApi()
                val audioContent = message.messageContent() as AudioContentImpl
                val mediaId: String = audioContent.mContent.mediaId
                apiService.submitTranslation(message, mediaId)
            }
        }

        /**
         * Uploads a local file and submits the returned file URL as the media id for translation;
         * a null URL or an upload error stops without a request, and progress callbacks are
         * ignored.
         */
        fun uploadPath(path: String, message: Message) {
            val uploadParams = UploadParams()
            uploadParams.filePath = path
            UploadService.getInstance().doUploadFile(uploadParams,
                object : UploadListener<UploadResponse> {
                    override fun onSuccess(uploadResponse: UploadResponse) {
                        val mediaId = uploadResponse.fileUrl
                        if (mediaId != null) {
                            val apiService = AudioTranslateManagerApi()
                            apiService.submitTranslation(message, mediaId)
                        }
                    }

                    override fun onException(code: Int, errorMsg: String) {
                        IMLogger.logError(TAG, "uploadAudio :  $errorMsg")
                    }

                    override fun onProgress(transferred: Long, total: Long, progress: Int) {
                    }
                })
        }


        fun isTranslationSupported(conversation: Conversation): Boolean {
            // Conversations with tag 12, and those ConversationUtils reports as restricted or
            // unsupported, are excluded; every other conversation is allowed.
            if (conversation.tag() == 12L) {
                return false
            }
            if (ConversationUtils.isRestrictedConversation(conversation)) {
                return false
            }
            if (ConversationUtils.isUnsupportedConversation(conversation)) {
                return false
            }
            return true
        }
    }

}
