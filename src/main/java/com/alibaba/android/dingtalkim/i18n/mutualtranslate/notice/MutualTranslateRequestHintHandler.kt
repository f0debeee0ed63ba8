/*
 * Posts local hints inviting the current user to correct the translation that others have
 * requested for a message. Its items are the preview's requests, keyed by conversation id, message
 * id and requester id under a request-specific extras key. One message is built per request from
 * another user on a message the current user did not send. Each message names the requester,
 * quotes the message text and names the target language.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.notice

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.LanguageToStringUtil
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.Util
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionPreviewModel
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionRequestModel
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.wukong.im.Message

/**
 * 对划词后翻译请求，完成 "提示对方点击..请求前往校对"系统消息
 */
class MutualTranslateRequestHintHandler(targetMessage: Message, previewModel: CorrectionPreviewModel): AbstractMutualTranslateHintHandler<CorrectionRequestModel>(targetMessage, previewModel
) {

    /**
     * @return 存储 hint 相关信息的 key。
     */
    override fun getHintKey() = "mutual_translate_hint_sent_hint_request_list"


    /**
     * @param previewModel CorrectionPreviewModel 校番翻译
     * @return 数据 model list
     */
    override fun getDataList(previewModel: CorrectionPreviewModel): MutableList<CorrectionRequestModel> = previewModel.requests

    /**
     * 构建 "提示对方点击..请求前往校对"系统消息
     * @param message Message 本地消息
     * @param previewModel CorrectionPreviewModel 校番翻译
     * @param modelList List<CorrectionRequestModel>
     * @return List<Message>
     */
    override fun buildHintMessages(
        message: Message,
        previewModel: CorrectionPreviewModel,
        modelList: List<CorrectionRequestModel>
    ): List<Message> {
        val requestSystemMessages = mutableListOf<Message>()

        modelList.forEach {
            // Each skip below drops only this request from the built messages, and handle() still
            // records every request it passed in.
            it ?: run {
                Util.logError("buildRequestSystemMessage", 101, "Request null.")
                return@forEach
            }

            if (it.requestOpenId == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                Util.logMessage("buildRequestSystemMessage", "My own request.")
                return@forEach
            }

            // This check does not depend on the request, so on the user's own message every
            // request is skipped and no hint is built.
            if (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                Util.logMessage("buildRequestSystemMessage", "My own message.")
                return@forEach
            }

            val userModel = ContactInterface.getInterfaceImpl().getUserProfile(it.requestOpenId) ?: run {
                Util.logError("buildRequestSystemMessage", 101, "UserProfile null.")
                return@forEach
            }
            // Unlike in the correction handler, a null alias does not skip the request; it goes
            // into the format as it is.
            val alias = ContactInterface.getInterfaceImpl().getAlias(userModel)
            val targetMessageText = Util.getMessageText(message)
            // A language code without a string resource skips the request here, whereas the
            // request row falls back to an empty string.
            val languageText = ContextUtils.getString(LanguageToStringUtil.getLanguageStringResId(it.targetLanguageCode) ?: run {
                Util.logError("buildRequestSystemMessage", 101, "Language get error.")
                return@forEach
            })
            val prefixText = "${ContextUtils.getContext().getString(R.string.dt_i18n_group_mutual_translate_correction_request_hint, alias, targetMessageText)}, "
            val contentText = ContextUtils.getContext().getString(R.string.dt_i18n_group_mutual_translate_correction_request_hint_link, languageText)
            // The number 10020 and the request itself are passed to buildSystemMessage, and a null
            // result drops only this request.
            val systemMessage = Util.buildSystemMessage(prefixText, contentText, 10020, it) ?: run {
                Util.logError("buildRequestSystemMessage", 101, "Hint message get error.")
                return@forEach
            }
            requestSystemMessages.add(systemMessage)
        }

        return requestSystemMessages
    }

    /**
     * The requester's id becomes the user id in the key, so each requester's request on a given
     * message is recorded once.
     */
    override fun toHasDoneHintModel(dataModel: CorrectionRequestModel): HasDoneHintModel {
        return HasDoneHintModel(dataModel.conversationId, dataModel.msgId, dataModel.requestOpenId)
    }
}
