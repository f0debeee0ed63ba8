/*
 * Listens for request-version and correction-version changes reported by
 * MutualTranslateExtensionChangeManager and fetches a correction preview for the changed message
 * over RPC. It then passes the preview to either a request-hint handler or a correction-hint
 * handler. The singleton is itself the listener, so register() must be called before any callback
 * arrives. Both callbacks feed one private method, whose boolean decides the handler once the
 * asynchronous preview returns.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.notice

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.Util
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionPreviewModel
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.TranslateMutualCorrectRpc
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.versionchange.MutualTranslateExtensionChangeManager
import com.alibaba.wukong.im.Message

object MutualTranslateRequestHintPoster : MutualTranslateExtensionChangeManager.DataUpdatedListener {
    /**
     * Removing this listener and then adding it again lets register() be called more than once
     * without stacking up registrations, provided the manager's removal drops the earlier entry.
     */
    fun register() {
        MutualTranslateExtensionChangeManager.removeDataUpdatedListener(this)
        MutualTranslateExtensionChangeManager.addDataUpdatedListener(this)
    }

    override fun onRequestVersionChanged(message: Message) {
        notifyVersionUpdated(message, true)
    }

    override fun onCorrectionVersionChanged(message: Message) {
        notifyVersionUpdated(message, false)
    }

    private fun notifyVersionUpdated(message: Message, isRequest: Boolean) {
        // Messages with no conversation, or with an empty conversation id, are dropped silently,
        // because the preview RPC is keyed by conversation id plus message id.
        if (message.conversation() == null || StringUtils.isEmpty(message.conversation().conversationId())) {
            return
        }
        TranslateMutualCorrectRpc.getCorrectionPreview(
            message.conversation().conversationId(),
            message.messageId(),
            object : ApiEventListener<CorrectionPreviewModel> {
                // Runs when the RPC returns. The captured isRequest chooses the handler: true for
                // request-version changes, false for correction-version changes. A null preview is
                // only logged, so no hint is posted.
                override fun onDataReceived(correctionPreview: CorrectionPreviewModel?) {
                    if (correctionPreview != null) {
                        if (isRequest) {
                            MutualTranslateRequestHintHandler(message, correctionPreview).handle()
                        } else {
                            MutualTranslateCorrectionHintHandler(message, correctionPreview).handle()
                        }
                    } else {
                        Util.logError(
                            "notifyVersionUpdated.getCorrectionPreview.onDataReceived",
                            101,
                            "CorrectionPreviewModel null."
                        )
                    }
                }

                // An RPC failure is logged with its error code and reason, and no hint is posted;
                // nothing here retries the request.
                override fun onException(errorCode: String?, reason: String?) {
                    Util.logError(
                        "notifyVersionUpdated.getCorrectionPreview.onException",
                        101,
                        "$errorCode, $reason"
                    )
                }

                override fun onProgress(data: Any?, progress: Int) {}
            })
    }
}
