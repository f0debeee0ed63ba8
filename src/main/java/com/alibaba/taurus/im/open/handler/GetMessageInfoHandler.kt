/*
 * Answers the open-API message lookup by mid. It fetches the message from the server's
 * "/im/message/get" path and maps it into the matching open message object: text, audio, image,
 * video, file (a custom message) or structured text flattened into text. `handle` checks the
 * input, then `getMessageInfo` sends the request. Its callback validates the result, filters it
 * through `isSupported`, builds the object with `buildMessageObject` and may decrypt text.
 * `extractUid` trims every uid the output carries, and every failure is reported through
 * `callback.onException` with a string code.
 */
package com.alibaba.taurus.im.open.handler

import android.text.TextUtils
import android.util.Base64

import com.alibaba.android.ark.AIMMsgStructElementType
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils
import com.alibaba.android.encrypt.OpenEncryptModule
import com.alibaba.android.encrypt.sdk.EncryptParams
import com.alibaba.android.encrypt.sdk.EncryptSdkException
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dingtalk.dingtalkframework.impl.utils.ThreadUtils
import com.alibaba.dingtalk.im.openapi.model.AudioMessageInfoObject
import com.alibaba.dingtalk.im.openapi.model.FileMessageInfoObject
import com.alibaba.dingtalk.im.openapi.model.ImageMessageInfoObject
import com.alibaba.dingtalk.im.openapi.model.MessageInfoObject
import com.alibaba.dingtalk.im.openapi.model.TextMessageInfoObject
import com.alibaba.dingtalk.im.openapi.model.VideoMessageInfoObject
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.im.open.OpenApiMethodHandler
import com.alibaba.taurus.im.open.model.MessageInfo
import com.alibaba.taurus.im.utils.GrayConfigUtils
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack

/**
 * 消息详情查询接口
 */
class GetMessageInfoHandler : OpenApiMethodHandler {
    private val logTag = "GetMessageInfoHandler"
    /**
     * Accepted type codes. `isSupported` matches plain content types against this list, and for
     * custom messages (content type 101) it matches the custom type instead, which is why the file
     * custom type 6003 appears here.
     */
    private val supportedTypes = arrayOf(
        1,
        3,
        2,
        4,
        6003,
        6,
    )

    /**
     * Returns the shared `METHOD_NAME` constant, so callers look this handler up by that name.
     */
    override fun getApiName(): String {
        return METHOD_NAME
    }

    override fun handle(
        bundleId: String,
        request: ApiRequest,
        callback: ApiCallback<ApiResponse>?,
    ) {
        // The message id is read from the request parameters. A null or empty value is rejected
        // with code "2" before any network call is made.
        val mid: String? = request.params.get("mid")
        if (TextUtils.isEmpty(mid)) {
            callback?.onException("2", "mid is empty!")
            return
        }
        getMessageInfo(bundleId, mid, callback)
    }

    /**
     * @see MessageInfo
     */
    private fun getMessageInfo(
        bundleId: String,
        mid: String?, callback: ApiCallback<ApiResponse>?,
    ) {
        // Builds a request for the message endpoint, carrying the calling bundle id as a header
        // and the mid as the `messageId` parameter.
        val builder = NetworkRequest.Builder()
        builder.setPath("/im/message/get")
            .addHeader("bundleId", bundleId)
            .addParam("messageId", mid)
        // The network service is fetched from the platform registry on each call, and the request
        // is only sent when the lookup returns a service.
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        if (null != networkService) {
            // The response is deserialized as `MessageInfo`, and the untyped callback casts the
            // result back to it.
            networkService.sendAsyncWithCallback(
                builder.build(),
                MessageInfo::class.java,
                object : ServiceCallBack<Any?>() {
                    override fun onSuccess(o: Any?) {
                        onMessageInfo(o as MessageInfo?)
                    }

                    override fun onError(error: BaseErrorMessage) {
                        IMLogger.logError(
                            logTag,
                            "getMessageInfo onError = " + error.errorCode + "," + error.errorMsg
                        )
                        // The server's own error code and message are passed straight to the
                        // caller.
                        callback?.onException(error.errorCode, error.errorMsg)
                    }

                    // Turns a raw server result into a response, with three outcomes. A null
                    // message or null content fails with "result is invalid". An unsupported type
                    // fails with "unsupported message type". A type that passes the support check
                    // but yields no object fails with "server data is invalid". All three use code
                    // "3".
                    fun onMessageInfo(messageInfo: MessageInfo?) {
                        if (messageInfo == null || messageInfo.content == null) {
                            callback?.onException(
                                "3",
                                "result is invalid"
                            )
                            return
                        }

                        //不支持的类型直接返回
                        if (!isSupported(messageInfo)) {
                            callback?.onException(
                                "3",
                                "unsupported message type"
                            )
                            return
                        }
                        // `isSupported` has already accepted the type, but `buildMessageObject`
                        // can still return null. For example, a content type 6 message without
                        // struct content, or content type 101 whose custom type is 1, passes the
                        // list check yet builds nothing.
                        val openConversation =
                            buildMessageObject(messageInfo)
                        if (openConversation != null) {
                            // Decryption is attempted only when the server marks the message with
                            // extension `open_crypto` "1" and the built object is text. Structured
                            // messages count as text here, because `buildStructTextMessage` also
                            // sets content type 1.
                            if (null != messageInfo.extension && "1" == messageInfo.extension.open_crypto) {
                                if (openConversation.contentType == 1) {
                                    AndTools.trace(("openapi-" + "decryptText"))
                                    // `decryptText2` runs on the current callback thread. Only
                                    // this decrypted path posts `onSuccess` to the UI thread,
                                    // while the other success branches call back directly.
                                    val decryptOpen = decryptText2(openConversation)
                                    ThreadUtils.runOnUiThread {
                                        callback?.onSuccess(ApiResponse(decryptOpen))
                                    }
                                } else {
                                    callback?.onSuccess(ApiResponse(openConversation))
                                }
                            } else {
                                callback?.onSuccess(ApiResponse(openConversation))
                            }
                        } else {
                            callback?.onException(
                                "3",
                                "server data is invalid"
                            )
                        }
                    }
                })
        }
    }

    /**
     * 解密文本消息
     */
    private fun decryptText2(messageInfoObject: MessageInfoObject): MessageInfoObject {
        // A gray-release switch gates decryption. When the switch is off, the object is returned
        // unchanged and the text stays as received.
        if (!GrayConfigUtils.isOpenApiQueryTextDecryptEnabled()) {
            return messageInfoObject
        }

        if (messageInfoObject.contentType == 1) {
            try {
                val textObject = messageInfoObject as TextMessageInfoObject
                val cipherText = textObject.textContent.text
                // Decryption is keyed by the conversation id, so the same ciphertext can only be
                // decrypted with the conversation it belongs to.
                val encryptParams =
                    EncryptParams(0, textObject.conversationId)
                val decryptText = OpenEncryptModule.getInstance().encryptSdk.decryptText(encryptParams, cipherText)
                // An empty decrypt result leaves the original text in place rather than blanking
                // it.
                if (!TextUtils.isEmpty(decryptText)) {
                    textObject.textContent.text = decryptText
                }
            } catch (e: EncryptSdkException) {
                // Both catch branches only log the message id. The object is still returned with
                // its undecrypted text, so a decryption failure never fails the request.
                IMLogger.logError(
                    logTag,
                    "decryptText(Other Exception) mid:" + messageInfoObject.messageId
                )
            } catch (e: Exception) {
                IMLogger.logError(logTag, "decryptText(Exception) mid:" + messageInfoObject.messageId)
            }
        }
        return messageInfoObject
    }

    /**
     * 组装MessageInfoObject
     */
    private fun buildMessageObject(messageInfo: MessageInfo?): MessageInfoObject? {
        IMLogger.logInfo(logTag, "contentType = " + messageInfo?.content?.contentType)
        // Each plain branch copies messageId, cid and the trimmed sender uid, then fills one
        // content field. Audio, image and video turn their media id into a URL with
        // `MediaIdUtils.toUrl`. Any other content type falls through to null.
        when (messageInfo?.content?.contentType) {
            //文本消息
            1 -> {
                val textMessageInfoObject = TextMessageInfoObject()
                textMessageInfoObject.messageId = messageInfo.messageId
                textMessageInfoObject.conversationId = messageInfo.cid
                textMessageInfoObject.contentType = 1
                textMessageInfoObject.senderUid = extractUid(messageInfo.sender?.uid)
                textMessageInfoObject.textContent = TextMessageInfoObject.TextContent()
                textMessageInfoObject.textContent.text = messageInfo.content?.text?.content
                return textMessageInfoObject
            }

            //语音消息
            3 -> {
                val audioMessageInfoObject = AudioMessageInfoObject()
                audioMessageInfoObject.messageId = messageInfo.messageId
                audioMessageInfoObject.conversationId = messageInfo.cid
                audioMessageInfoObject.contentType = 3
                audioMessageInfoObject.senderUid = extractUid(messageInfo.sender?.uid)
                audioMessageInfoObject.audioContent = AudioMessageInfoObject.AudioContent()
                audioMessageInfoObject.audioContent.url =
                    MediaIdUtils.toUrl(messageInfo.content?.audio?.mediaId)
                return audioMessageInfoObject
            }

            //图片消息
            2 -> {
                val imageMessageInfoObject = ImageMessageInfoObject()
                imageMessageInfoObject.messageId = messageInfo.messageId
                imageMessageInfoObject.conversationId = messageInfo.cid
                imageMessageInfoObject.contentType = 2
                imageMessageInfoObject.senderUid = extractUid(messageInfo.sender?.uid)
                imageMessageInfoObject.imageContent = ImageMessageInfoObject.ImageContent()

                imageMessageInfoObject.imageContent.url =
                    MediaIdUtils.toUrl(messageInfo.content?.photo?.mediaId)
                return imageMessageInfoObject
            }

            //视频消息
            4 -> {
                val videoMessageInfoObject = VideoMessageInfoObject()
                videoMessageInfoObject.messageId = messageInfo.messageId
                videoMessageInfoObject.conversationId = messageInfo.cid
                videoMessageInfoObject.contentType = 4
                videoMessageInfoObject.senderUid = extractUid(messageInfo.sender?.uid)
                videoMessageInfoObject.videoContent = VideoMessageInfoObject.VideoContent()

                videoMessageInfoObject.videoContent.url =
                    MediaIdUtils.toUrl(messageInfo.content?.video?.videoMediaId)
                return videoMessageInfoObject
            }

            //文件消息(使用自定义消息实现)
            101 -> {
                // For content type 101, file messages are recognized only by custom type 6003
                // inside `buildFileMessage`. Other custom types return null there.
                return buildFileMessage(messageInfo)
            }

            //结构化消息
            6 -> {
                // Structured content is flattened into a text object, so the caller sees content
                // type 1 and never 6.
                return buildStructTextMessage(messageInfo)
            }
        }
        return null
    }

    /**
     * 文件消息
     */
    private fun buildFileMessage(messageInfo: MessageInfo?): FileMessageInfoObject? {
        if (messageInfo?.content?.custom?.type == 6003) {
            val fileMessageInfoObject = FileMessageInfoObject()
            fileMessageInfoObject.messageId = messageInfo.messageId
            fileMessageInfoObject.conversationId = messageInfo.cid
            // The output content type is 5, although the source message's content type was 101.
            fileMessageInfoObject.contentType = 5
            fileMessageInfoObject.senderUid = extractUid(messageInfo.sender?.uid)
            fileMessageInfoObject.fileContent = FileMessageInfoObject.FileContent()
            try {
                val data = messageInfo.content?.custom?.data
                // The custom data is Base64 text holding JSON. The file details sit in
                // `attachments[0].extension`, which is itself a JSON string that is parsed a
                // second time into `SpaceFileDo`.
                val decode = Base64.decode(data, Base64.NO_WRAP)
                val dataContent =
                    String(decode)
                val contentObject = JSON.parseObject(dataContent)
                val attachments = contentObject.getJSONArray("attachments")
                val jsonObject = attachments.getJSONObject(0)
                val fileObject = jsonObject.getString("extension")
                val spaceFileDo: SpaceFileDo =
                    JSON.parseObject(fileObject, SpaceFileDo::class.java)
                fileMessageInfoObject.fileContent.spaceId = spaceFileDo.spaceId
                fileMessageInfoObject.fileContent.dentryId = spaceFileDo.dentryId
                fileMessageInfoObject.fileContent.name = spaceFileDo.fileName
                fileMessageInfoObject.fileContent.ext =
                    MimeUtils.getExtension(spaceFileDo.fileName)
                // `fileSize` is a string that is parsed to Long only when it is non-empty. A
                // non-numeric value throws inside the try block.
                if (!TextUtils.isEmpty(spaceFileDo.fileSize)) {
                    fileMessageInfoObject.fileContent.size = spaceFileDo.fileSize!!.toLong()
                }
            } catch (e: Exception) {
                // Any decode or parse failure is caught here. The object is still returned with
                // the id, conversation and sender set, plus whichever file fields were assigned
                // before the failure.
                IMLogger.logException(logTag, "", e)
            }
            return fileMessageInfoObject
        }
        return null
    }

    private fun buildStructTextMessage(messageInfo: MessageInfo?): TextMessageInfoObject? {
        // Returns null when there is no struct content, which the caller reports as "server data
        // is invalid".
        if (null == messageInfo?.content?.structContent) {
            return null
        }
        val textMessageInfoObject = TextMessageInfoObject()
        textMessageInfoObject.messageId = messageInfo.messageId
        textMessageInfoObject.conversationId = messageInfo.cid
        textMessageInfoObject.contentType = 1
        textMessageInfoObject.senderUid = extractUid(messageInfo.sender?.uid)
        // Text elements are appended as they are. Uid elements append their prefix followed by the
        // trimmed uid. For example, elements "hi " and a uid element with prefix "@" and uid
        // "42@d" produce "hi @42". Other element types add nothing.
        val stringBuffer = StringBuffer()
        val list = ArrayList<TextMessageInfoObject.User>()
        for (structElement in messageInfo.content?.structContent?.elements!!) {
            if (structElement.elementType == AIMMsgStructElementType.ELEMENT_TYPE_TEXT.value) {
                stringBuffer.append(structElement.text?.content)
            } else if (structElement.elementType == AIMMsgStructElementType.ELEMENT_TYPE_UID.value) {
                stringBuffer.append(structElement.uidElementModel?.prefix)
                stringBuffer.append(extractUid(structElement.uidElementModel?.uid))
                // Only uid elements whose prefix is exactly "@" are recorded as mentioned users,
                // using the trimmed uid and the default nickname.
                if (structElement.uidElementModel?.prefix == "@") {
                    val atUser = TextMessageInfoObject.User()
                    atUser.uid = extractUid(structElement.uidElementModel?.uid)
                    atUser.name = structElement.uidElementModel?.defaultNick
                    list.add(atUser)
                }
            }
        }
        textMessageInfoObject.textContent = TextMessageInfoObject.TextContent()
        textMessageInfoObject.textContent.text = stringBuffer.toString()
        textMessageInfoObject.textContent.atUsers = list
        return textMessageInfoObject
    }

    /**
     * Keeps only the text before the first "@". For example, "123@abc" becomes "123", while a uid
     * with no "@", or null, is returned unchanged.
     */
    private fun extractUid(uid: String?): String? {
        var result = uid
        if (null != uid && uid.contains("@")) {
            result = uid.split("@")[0]
        }
        return result
    }

    /**
     * 判断消息是否支持
     */
    private fun isSupported(messageInfo: MessageInfo?): Boolean {
        //自定义消息处理
        if (messageInfo?.content?.contentType == 101) {
            // For content type 101 the decision rests only on the custom type. A null custom
            // section gives a null type, which is not in the list, so the message is rejected.
            val customInfo = messageInfo.content?.custom
            val type = customInfo?.type

            if (supportedTypes.contains(type)) {
                return true
            }
            return false
        }
        // For every other message, the content type itself must be in the list, so 101 never
        // passes this check directly.
        return supportedTypes.contains(messageInfo?.content?.contentType)
    }
}
