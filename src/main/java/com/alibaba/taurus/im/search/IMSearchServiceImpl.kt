/*
 * Bridges the app's message search interface to the IM engine's search service, and derives
 * searchable text and file details from engine messages. A search builds the current user's id
 * from the login account and the auth domain, maps the caller's filters into engine parameters,
 * and hands each hit back through the callback as a wrapped message with its highlight ranges. The
 * text and file helpers both cast the given Message to MessageDelegate to reach the engine message
 * underneath, so they expect messages made by that adapter. No state is kept between calls.
 */
package com.alibaba.taurus.im.search

import android.text.TextUtils
import com.alibaba.android.ark.AIMEngine
import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgStructElement
import com.alibaba.android.ark.AIMMsgStructElementType
import com.alibaba.android.ark.AIMSearchChatContentListener
import com.alibaba.android.ark.AIMSearchChatContentParams
import com.alibaba.android.ark.AIMSearchChatResult
import com.alibaba.android.ark.AIMSearchService
import com.alibaba.android.ark.AIMUserId
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.im.base.IMSearchService
import com.alibaba.taurus.im.base.callback.CallbackWrapper
import com.alibaba.taurus.im.base.model.search.IMFileMessageSearchModel
import com.alibaba.taurus.im.base.model.search.IMMessageSearchParams
import com.alibaba.taurus.im.base.model.search.IMMessageSearchResult
import com.alibaba.taurus.im.base.model.search.IMSearchHighlightRange
import com.alibaba.wukong.auth.AuthService
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.adapter.MessageDelegate
import com.alibaba.wukong.im.adapter.message.util.AtAdapterUtils

class IMSearchServiceImpl : IMSearchService {
    /**
     * Results and errors arrive asynchronously through the callback. When no IM manager or search
     * service exists for the current user, the callback gets code "400" and the method returns
     * without searching.
     */
    override fun searchMessages(
        params: IMMessageSearchParams,
        callback: CallbackWrapper<List<IMMessageSearchResult>>,
    ) {
        // The user id pairs the logged-in account id with the auth service domain, and the same
        // domain is applied below to sender and at ids.
        val myId = AIMUserId((LoginManager.getInstance().userInfo).accountId, AuthService.getInstance().domain)
        val searchService: AIMSearchService? = AIMEngine.GetAIMEngine().GetIMManager(myId)?.GetSearchService()
        if (searchService == null) {
            callback.onErrorDetail("400", "SearchService is null.")
            return
        }
        // A null or empty at-id list becomes an empty ArrayList, so the engine always receives a
        // non-null list here.
        val atIds = if (params.atIds?.isNotEmpty() == true) {
            ArrayList(params.atIds!!.map { AIMUserId(it, AuthService.getInstance().domain) })
        } else {
            ArrayList()
        }
        // Arguments are positional: keyword, paging offset and maximum count, the time window, two
        // fixed flags, then the filter lists. Message types are converted from their numeric
        // values with forValue, and a null subtype array becomes an empty list.
        val aimParams = AIMSearchChatContentParams(
            params.keyword, params.offset, params.maxNum, params.startTime, params.endTime,
            true, false,
            ArrayList(params.supportMsgTypes.map { AIMMsgContentType.forValue(it.toInt()) }),
            params.supportMsgSubTypes?.toCollection(ArrayList()) ?: ArrayList(0),
            ArrayList(params.supportBizTags),
            ArrayList(params.cids),
            ArrayList(params.senderIds.map { AIMUserId(it, AuthService.getInstance().domain) }),
            atIds
        )

        // conversation ids with quotes doubled; not passed to the search
        val escapedCids: ArrayList<String> = ArrayList(params.cids.size)
        for (item in params.cids) {
            escapedCids.add(item.replace("\"", "\"\""))
        }
        searchService.SearchChatContent(aimParams, object : AIMSearchChatContentListener {
            override fun OnSuccess(results: ArrayList<AIMSearchChatResult>, index: Int) {
                // Each engine result is wrapped through MessageDelegate, with its highlight start
                // and length widened to Long. Results whose wrapped message has no conversation
                // are dropped, so the delivered list can be shorter than the engine's results.
                val imMsgResults: List<IMMessageSearchResult> = results.map {
                    IMMessageSearchResult(
                        MessageDelegate.fromAIMMessage(it.message),
                        it.ranges.map { IMSearchHighlightRange(it.start.toLong(), it.length.toLong()) }
                    )
                }.filter { it.message.conversation() != null }
                callback.onSuccess(imMsgResults)
            }

            override fun OnFailure(aimError: AIMError) {
                // The engine's numeric error code is passed on as a string together with the
                // engine's reason.
                callback.onErrorDetail(aimError.code.toString(), aimError.reason)
            }
        })
    }

    /**
     * Non-empty biz text is used first and is refined for struct and custom content. Otherwise the
     * plain text content is used, and empty text when there is none. The result is never null.
     */
    override fun getSearchText(message: Message): String {
        val messageDelegate: MessageDelegate = message as MessageDelegate
        val aimMessage: com.alibaba.android.ark.AIMMessage = messageDelegate.mAIMMessage
        val hasBizText = aimMessage.bizInfo != null && aimMessage.bizInfo.bizText != null && aimMessage.bizInfo.bizText.isNotEmpty()
        var searchText: String? = null
        if (hasBizText) {
            searchText = aimMessage.bizInfo.bizText
            // Struct content is rebuilt in element order from each mention's prefix plus default
            // nick and each text element's text. Other element types are skipped. For example, a
            // UID element with prefix "@" and nick "Ann" followed by the text " hi" gives "@Ann
            // hi".
            if (aimMessage.content.contentType == AIMMsgContentType.CONTENT_TYPE_STRUCT) { // struct type
                val elementList: java.util.ArrayList<AIMMsgStructElement> = aimMessage.content.getStructContent().elements
                val sb = StringBuilder()
                for (element in elementList) {
                    if (element.elementType == AIMMsgStructElementType.ELEMENT_TYPE_UID) {
                        sb.append(element.uidElement.prefix).append(element.uidElement.defaultNick)
                    }
                    if (element.elementType == AIMMsgStructElementType.ELEMENT_TYPE_TEXT) {
                        sb.append(element.textContent.text)
                    }
                }
                // The rebuilt text replaces the biz text only when it is non-empty. It then goes
                // through StringUtils.replaceAtOpenIds with the map that
                // AtAdapterUtils.getAtOpenIdNicks reads from the message content.
                if (!sb.toString().isEmpty()) {
                    val atOpenIdsMap = AtAdapterUtils.getAtOpenIdNicks(messageDelegate.messageContent())
                    val replyStr = sb.toString()
                    searchText = StringUtils.replaceAtOpenIds(replyStr, atOpenIdsMap)
                }
            } else if (aimMessage.content.contentType == AIMMsgContentType.CONTENT_TYPE_CUSTOM) {
                // The custom content's binary data is parsed as JSON, and only the first
                // attachment's extension is read. Its replyContent becomes the search text.
                val customContent = aimMessage.content.customContent // custom type
                val customJSON: JSONObject? = JSON.parse(customContent.binaryData) as JSONObject?
                var hashMap: HashMap<Long, String>? = null
                var text: String? = ""
                if (customJSON != null) {
                    val attachmentsArr: JSONArray = customJSON.getJSONArray("attachments")
                    // When the attachments array is empty, the biz text remains the result.
                    if (attachmentsArr.size > 0) {
                        val attach: JSONObject = attachmentsArr[0] as JSONObject
                        val attachExtension: JSONObject = attach.getJSONObject("extension")
                        val atListJSON: JSONObject? = attachExtension.getJSONObject("atListJson")
                        val replyAttach: JSONObject = attachmentsArr[0] as JSONObject
                        val replyExtension: JSONObject = replyAttach.getJSONObject("extension")
                        text = replyExtension.getString("replyContent")
                        searchText = text
                        // When atListJson is present, each key is parsed as a Long open id and
                        // mapped to its name. That map goes with the reply text to
                        // replaceAtOpenIds. Without atListJson the raw replyContent stands.
                        atListJSON?.let { listJSON ->
                            hashMap = HashMap()
                            val atSet = listJSON.keys
                            for (openIdTmp in atSet) {
                                val longOpenId: Long = StringUtil.parseLong(openIdTmp)
                                val atName: String = listJSON.getString(openIdTmp)
                                hashMap?.put(longOpenId, atName)
                            }
                            val replyStr = text
                            searchText = StringUtils.replaceAtOpenIds(replyStr, hashMap)
                        }
                    }
                }
            }
        } else if (aimMessage.content.textContent != null) {
            // Messages without biz text fall back to their plain text content when it is present.
            searchText = aimMessage.content.textContent.text
        } else {
            searchText = ""
        }
        return searchText ?: ""
    }

    /**
     * Builds the file name, size, deleted flag and email flag from a custom-content message, with
     * the custom type deciding where each field comes from. The parse and the first-attachment
     * read require at least one attachment that carries an extension.
     */
    override fun toFileSearchModel(message: Message): IMFileMessageSearchModel {
        val aimMessage = (message as MessageDelegate).mAIMMessage
        val aimMsgCustomContent = aimMessage.getContent().getCustomContent()
        val json = JSON.parse(aimMsgCustomContent.getBinaryData()) as JSONObject
        val extJSON: JSONObject = (json.getJSONArray("attachments")[0] as JSONObject).getJSONObject("extension")
        var fileSize = 0L
        var isDelete = false
        var isEmail = false
        val fileName: String
        // Type 6002 is marked as email with size 0. Its name comes from the message extension key
        // f_name and falls back to the attachment extension when empty.
        if (aimMsgCustomContent.type == 6002) {
            isEmail = true
            var name = aimMessage.extension["f_name"]
            if (TextUtils.isEmpty(name)) {
                name = extJSON.getString("f_name")
            }
            fileName = name ?: ""
            fileSize = 0L
            // is_delete is parsed with toBoolean, so only "true" (ignoring case) marks the file
            // deleted, and a missing key means false.
            val isDeleteStr = aimMessage.extension["is_delete"]
            isDelete = isDeleteStr?.toBoolean() ?: false
        } else if (aimMsgCustomContent.type == 6003 || aimMsgCustomContent.type == 6008) {
            // Types 6003 and 6008 use the fileName key, preferring the message extension, and read
            // fileSize from the attachment extension.
            var name = aimMessage.extension["fileName"]
            if (TextUtils.isEmpty(name)) {
                name = extJSON.getString("fileName")
            }
            fileName = name ?: ""
            val fileSizeStr = extJSON.getString("fileSize")
            fileSize = StringUtil.parseLong(fileSizeStr)
            val isDeleteStr = aimMessage.extension["is_delete"]
            isDelete = isDeleteStr?.toBoolean() ?: false
        } else {
            // Any other type reads f_name and fileSize from the attachment extension only, and a
            // missing name becomes empty.
            fileName = extJSON.getString("f_name") ?: ""
            val fileSizeStr = extJSON.getString("fileSize")
            fileSize = StringUtil.parseLong(fileSizeStr)
            val extension = aimMessage.extension
            val isDeleteStr = extension["is_delete"]
            isDelete = isDeleteStr?.toBoolean() ?: false
        }
        return IMFileMessageSearchModel(fileName, fileSize, isDelete, isEmail)
    }
}
