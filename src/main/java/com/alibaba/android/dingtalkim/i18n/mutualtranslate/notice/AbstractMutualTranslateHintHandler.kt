/*
 * Runs the shared flow that posts local hint system messages about a message's translation
 * requests or corrections. It skips items whose key is already recorded for that message. handle()
 * takes the subclass's items from the preview model and drops those whose key already sits in the
 * message's local extras under getHintKey(). It asks the subclass to build messages for the rest,
 * sends them locally into the message's conversation, and appends the new keys to the stored JSON
 * list. Subclasses supply the extras key, the item list, the key mapping and the message builder,
 * while the shared state is the JSON list kept in the target message's local extras.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.notice

import com.alibaba.android.dingtalkbase.utils.GsonProxy
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.Util
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionPreviewModel
import com.alibaba.wukong.im.Message
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * 对划词翻译和翻译翻译请求，完成 hint 提示的抽象类
 */
abstract class AbstractMutualTranslateHintHandler<T>(private val targetMessage: Message, private val previewModel: CorrectionPreviewModel) {
    /**
     * 完成 hint 提示，仅处理一次。
     */
    fun handle() {
        // A null list skips every step, including the write to local extras. An empty list runs
        // the steps but sends nothing and adds no new keys.
        val dataList = getDataList(previewModel)

        if (dataList != null) {
            Util.logMessage("handle", "List size=[${dataList.size}].")
            // The items are copied into a new list, so the later steps work on this snapshot
            // instead of the subclass's mutable list.
            val sentDataList = mutableListOf<T>()
            sentDataList.addAll(dataList)
            // 获取已经发送过的 hint 列表。
            val hasDoneHintList = getHasDoneHintList(targetMessage)
            // 过滤出没有发送的 hint 列表。
            val needHintList = filterUnhinted(sentDataList, hasDoneHintList)
            Util.logMessage("handle", "needHintList size=[${needHintList.size}].")
            // 生成需要发送的系统消息
            val systemMessages = buildHintMessages(targetMessage, previewModel, needHintList)
            Util.logMessage("handle", "needHintList size=[${needHintList.size}].")
            // 发送系统消息
            sendSystemMessages(targetMessage, systemMessages)
            Util.logMessage("handle", "sendSystemMessages.")
            // 记录 hint 已经发送
            setHasDoneHint(targetMessage, needHintList)
            Util.logMessage("handle", "setHasDoneHint.")
        }
    }

    /**
     * 获取已经发送过 hint 的划词翻译和校番翻译译请求。
     * @param Message targetMessage 本地消息
     * @return List<HasDoneHintModel> 已经发送过 hint 的划词翻译和校番翻译译请求
     */
    private fun getHasDoneHintList(targetMessage: Message): List<HasDoneHintModel> {
        // Returns a fresh mutable list in every case. It is empty when the message has no local
        // extras, when the key is missing or empty, or when Gson yields null, and otherwise holds
        // the stored keys.
        val hasDoneHints = mutableListOf<HasDoneHintModel>()

        // 尝试获取 localExtras。
        if (targetMessage.localExtras() == null) {
            return hasDoneHints
        }

        // 尝试获取历史列表。
        val hasDoneHintListJson = targetMessage.localExtras()[getHintKey()]
        if (StringUtils.isEmpty(hasDoneHintListJson)) {
            return hasDoneHints
        }

        // 将历史列表转换为 List。
        val hasDoneHintList: List<HasDoneHintModel>? = GsonProxy.fromJson(hasDoneHintListJson, object : TypeToken<List<HasDoneHintModel>>() {}.type)
        // The anonymous TypeToken above keeps the generic element type, so Gson builds
        // HasDoneHintModel objects rather than generic maps.
        hasDoneHintList?.let { hasDoneHints.addAll(it) }

        return hasDoneHints
    }

    /**
     * 过滤出来还没有发送提示消息的校番列表
     * @param hasDoneHints list<T>
     * @param corrections list<HasDoneHintModel>
     * @return List<T>
     */
    private fun filterUnhinted(
            hasDoneHints: List<T>,
            corrections: List<HasDoneHintModel>): List<T> {
        // Keeps the incoming order and drops each item whose key equals a stored key; because
        // HasDoneHintModel is a data class, == compares conversation id, message id and user id.
        // Example: a stored (c1, 5, 7) drops an item mapping to (c1, 5, 7) but keeps one mapping
        // to (c1, 5, 8). The work grows with items times stored keys.
        val needHintList = mutableListOf<T>()
        hasDoneHints.forEach { correction ->
            var hasDone = false
            val ned = toHasDoneHintModel(correction)
            corrections.forEach { hasDoneHintModel ->
                if (ned == hasDoneHintModel) {
                    hasDone = true
                    // return@forEach ends only the current inner lambda call, so scanning
                    // continues over the remaining keys, and hasDone stays true either way.
                    return@forEach
                }
            }
            if (!hasDone) {
                needHintList.add(correction)
            }
        }
        return needHintList
    }

    /**
     * 记录已经发送过 hint 提示
     * @param targetMessage Message
     * @param hasDoneHints list<T>
     */
    private fun setHasDoneHint(
            targetMessage: Message,
            hasDoneHints: List<T>) {
        // Every item in the filtered list is recorded, including ones for which buildHintMessages
        // produced no message and ones not sent because the conversation was missing, so none of
        // them is considered again by a later handle(). A new map is used when the message has no
        // extras yet.
        val localExtras = if (targetMessage.localExtras() == null) {
            mutableMapOf<String, String>()
        } else {
            targetMessage.localExtras()
        }
        val hasDoneHintListJson = localExtras[getHintKey()]
        Util.logMessage("handle", "hasDoneHintListJson=[${hasDoneHintListJson}].")
        // The stored list is parsed again here rather than reused from the earlier read, and the
        // new keys are appended after the old ones.
        val hasDoneHintList: MutableList<HasDoneHintModel> = if (StringUtils.isEmpty(hasDoneHintListJson)) {
            mutableListOf()
        } else {
            GsonProxy.fromJson(hasDoneHintListJson, object : TypeToken<MutableList<HasDoneHintModel>>() {}.type)
        }
        Util.logMessage("handle", "hasDoneHintList.size=[${hasDoneHintList.size}].")
        hasDoneHints.forEach {
            hasDoneHintList.add(toHasDoneHintModel(it))
        }
        localExtras[getHintKey()] = GsonProxy.toJson(hasDoneHintList)
        // The whole map is passed back, with the hint key now holding the merged JSON list.
        targetMessage.updateLocalExtrasByKeys(localExtras)
    }

    /**
     * 发送系统消息
     * @param targetMessage Message
     * @param systemMessages list<Message>
     */
    private fun sendSystemMessages(
            targetMessage: Message,
            systemMessages: List<Message>) {
        // Without a conversation nothing is sent and the error is logged with code 101. handle()
        // still goes on to record the items.
        val conversation = targetMessage.conversation() ?: run {
            Util.logError("sendSystemMessages", 101, "targetMessage.conversation null")
            return
        }

        systemMessages.forEach {
            // Each message goes to the target message's own conversation, in the order
            // buildHintMessages returned them.
            it.sendToLocal(conversation, false, null)
        }
    }

    /**
     * 由 localExtras 获取存储 hint 相关信息的 key。
     * @return String 存储 hint 相关信息的 key
     */
    abstract fun getHintKey(): String

    /**
     * 数据 model list
     * @param previewModel CorrectionPreviewModel
     * @return MutableList<T>?
     */
    abstract fun getDataList(previewModel: CorrectionPreviewModel): MutableList<T>?

    /**
     * 将 T 类型的请求模型转换为 hint 相关 model，用于确定是否已发送过 hint
     * @param dataModel T
     */
    abstract fun toHasDoneHintModel(dataModel: T): HasDoneHintModel

    /**
     * 构建 "提示对方点击..请求前往校对"系统消息
     * @param message Message
     * @param previewModel CorrectionPreviewModel
     * @param modelList List<T>
     * @return List<Message>
     */
    abstract fun buildHintMessages(
        message: Message,
        previewModel: CorrectionPreviewModel,
        modelList: List<T>
    ): List<Message>

    /**
     * The per-item key, stored in JSON under the short names cid, mid and uid. filterUnhinted
     * matches on its data-class equality, so changing a field or a serialized name changes which
     * stored entries still match.
     */
    data class HasDoneHintModel(
            /**
             * 消息所在会话id
             */
            @SerializedName("cid")
            val conversationId: String,
            /**
             * 消息id
             */
            @SerializedName("mid")
            val messageId: Long,
            /**
             * 用户id
             */
            @SerializedName("uid")
            val userId: Long
    )
}
