/*
 * Sends a voice-to-text request for an audio message to the server without waiting for the result.
 * submitTranslation starts a new thread, which builds a request to /im/message/voiceToText
 * carrying the conversation id, message id, media id and login access token, and sends it
 * asynchronously. Success and error are only logged, so callers get nothing back.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.audio

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.wukong.im.Message

class AudioTranslateManagerApi {

    /**
     * send audio media id
     * [originalMediaId] is audio's media id
     */
    fun submitTranslation(message: Message, originalMediaId: String) {
        AndTools.newThread("sendAudioMediaId").start {
            requestVoiceToText(message, originalMediaId)
        }
    }

    /**
     * Does nothing when no NetworkService is registered.
     */
    private fun requestVoiceToText(message: Message, originalMediaId: String) {
        val networkService = BundlePlatform.getService(
            NetworkService::class.java
        )
        if (networkService != null) {
            // Each call builds a fresh request, so calling again for the same message sends the
            // request again.
            val param = NetworkRequest.Builder()
                .setPath(mVoiceToTextPath)
                .addParam("cid", message.conversation().conversationId())
                .addParam("msgId", message.messageId().toString())
                .addParam("originalMediaId", originalMediaId)
                .addParam("userId", StringUtil.toSafeString(LoginManager.getInstance().accessToken))
                .build()
            networkService.sendAsyncWithCallback(
                param, String::class.java,
                object : ServiceCallBack<String>() {
                    override fun onSuccess(result: String?) {
                        IMLogger.logDebug(TAG, "sendAudioMediaId success")
                    }

                    override fun onError(error: BaseErrorMessage) {
                        IMLogger.logDebug(TAG, "imRpcService:  " + error.errorMsg)
                    }
                }
            )
        }
    }

    companion object {
        private const val mVoiceToTextPath = "/im/message/voiceToText"
        private const val TAG = "AudioTranslateManager"
    }
}
