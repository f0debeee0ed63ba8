/*
 * Posts a local hint telling the current user that someone has supplied a correction answering the
 * user's own correction request on a message. Its items are the preview's last corrections, keyed
 * by conversation id, message id and provider id under a correction-specific extras key. Messages
 * are built only when someone else sent the message and the current user is among the requesters.
 * One message is built per qualifying correction, and each is tied to the user's own request.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.notice

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.Util
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionModel
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionPreviewModel
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionRequestModel
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.wukong.im.Message

/**
 * 对校番翻译请求，完成 hint 提示
 */
class MutualTranslateCorrectionHintHandler(targetMessage: Message, previewModel: CorrectionPreviewModel): AbstractMutualTranslateHintHandler<CorrectionModel>(targetMessage, previewModel) {
    /**
     * @return 存储 hint 相关信息的 key。
     */
    override fun getHintKey() = "mutual_translate_hint_sent_hint_correction_list"


    /**
     * @param previewModel CorrectionPreviewModel 校番翻译
     * @return 数据 model list
     */
    override fun getDataList(previewModel: CorrectionPreviewModel): MutableList<CorrectionModel> = previewModel.lastCorrections

    /**
     * 构建 "提示对方点击..请求前往校对"系统消息
     * @param message Message 本地消息
     * @param previewModel CorrectionPreviewModel 校番翻译
     * @param modelList List<CorrectionModel>
     * @return List<Message>
     */
    override fun buildHintMessages(
        message: Message,
        previewModel: CorrectionPreviewModel,
        modelList: List<CorrectionModel>
    ): List<Message> {
        val correctionHintMessages = mutableListOf<Message>()

        // A null request list yields no messages, yet handle() still records the corrections it
        // passed in.
        previewModel.requests ?: run {
            Util.logMessage("buildCorrectionSystemMessage", "Request list null.")
            return correctionHintMessages
        }

        if (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
            Util.logMessage("buildCorrectionSystemMessage", "My own message.")
            return correctionHintMessages
        }

        Util.logMessage("buildCorrectionSystemMessage", "Requests size=[${previewModel.requests.size}].")

        // If the current user appears in several requests, the last match wins, because the loop
        // keeps scanning after a match. Null entries are skipped.
        var myRequestModel: CorrectionRequestModel? = null
        previewModel.requests.forEach {
            it ?: run {
                Util.logMessage("buildCorrectionSystemMessage", "Request null.")
                return@forEach
            }

            if (it.requestOpenId == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                Util.logMessage("buildCorrectionSystemMessage", "Is my request.")
                myRequestModel = it
            }
        }
        if (null == myRequestModel) {
            Util.logMessage("buildCorrectionSystemMessage", "No my request.")
            return correctionHintMessages
        }

        // A correction is skipped when the current user provided it, when its provider has no
        // profile, or when the alias is null. Skipped corrections still count as hinted
        // afterwards.
        modelList.forEach {
            if (it.providerOpenId == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                Util.logMessage("buildCorrectionSystemMessage", "My own correction.")
                return@forEach
            }

            val userModel = ContactInterface.getInterfaceImpl().getUserProfile(it.providerOpenId) ?: run {
                Util.logError("buildCorrectionSystemMessage", 101, "No provider.")
                return@forEach
            }

            val alias = ContactInterface.getInterfaceImpl().getAlias(userModel) ?: run {
                Util.logError("buildCorrectionSystemMessage", 101, "No provider user name.")
                return@forEach
            }
            // The prefix ends with a comma and a space, and the link text is passed separately to
            // buildSystemMessage.
            val prefixText = "${ContextUtils.getContext().getString(R.string.dt_i18n_group_mutual_translate_correction_request_satisfied_hint, alias)}, "
            val contentText = ContextUtils.getContext().getString(R.string.dt_i18n_group_mutual_translate_correction_request_satisfied_hint_link)
            // myRequestModel is a var written inside a lambda, so Kotlin cannot smart-cast it, and
            // the elvis supplies a non-null request; the earlier null check means it does not
            // return here. The number 10021 is passed as given, and a null result skips only this
            // correction.
            val systemMessage = Util.buildSystemMessage(prefixText, contentText, 10021, myRequestModel ?: return@forEach) ?: run {
                Util.logError("buildCorrectionSystemMessage", 101, "Hint message get error.")
                return@forEach
            }
            correctionHintMessages.add(systemMessage)
        }

        return correctionHintMessages
    }

    /**
     * The provider's id becomes the user id in the key, and the correction text is not part of it.
     */
    override fun toHasDoneHintModel(dataModel: CorrectionModel): HasDoneHintModel {
        return HasDoneHintModel(dataModel.conversationId, dataModel.msgId, dataModel.providerOpenId)
    }
}
