/*
 * Handles a web JS API call that sends disk files as file messages into an IM conversation.
 * process routes only the send-file API name to sendSpaceFileMsg, which reads the conversation id
 * and file list from the context params, answers the callback at once, then looks up the
 * conversation asynchronously and sends one message per file. Each message is built from the
 * file's name, id and size, tagged with encryption metadata and with the file's space info, then
 * sent.
 */
package com.alibaba.taurus.im.open.jsapi

import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.im.base.model.share.FileModel
import com.alibaba.taurus.im.share.MessageBuilderHelper
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.SendNameAppender

class JsApiMsgSendServiceImpl : JsApiService {
    /**
     * Returns true only for the send-file API, which tells the caller the request was taken; any
     * other name returns false and leaves callBack untouched.
     */
    override fun process(api: String?, context: JsApiContext?, callBack: JsApiCallBack?): Boolean {
        if (SEND_FILE_API_NAME == api) {
            sendSpaceFileMsg(context, callBack)
            return true
        }
        return false
    }

    override fun getApiNameList(): List<String> {
        return listOf(SEND_FILE_API_NAME)
    }

    private fun sendSpaceFileMsg(context: JsApiContext?, back: JsApiCallBack?) {
        if (null == context) {
            IMLogger.logError(TAG, "sendSpaceFileMsg failed, context is null")
            // A missing context is answered with the string "3" through onSuccessString, and
            // nothing is sent.
            back?.onSuccessString("3")
            return
        }
        // The empty success reply goes out before the lookup, so a later failure reaches the same
        // callback a second time, through onSuccessString or onError.
        back?.onSuccessObject("")
        val cid = context.params.getString("cId")
        // Each JSON array entry is mapped onto a DiskFile, and the list order becomes the send
        // order.
        val files = context.params.getJSONArray("files").toJavaList(DiskFile::class.java)
        // The lookup is asynchronous, so the sends happen inside onSuccess, after this method has
        // returned.
        IMEngine.getIMService(ConversationService::class.java).getConversation(object : Callback<Conversation?> {
            override fun onSuccess(conversation: Conversation?) {
                if (null == conversation) {
                    IMLogger.logError(TAG, "sendSpaceFileMsg failed, conversation is null")
                    back?.onSuccessString("9")
                    return
                }
                // Each file is sent on its own, and no per-file result is collected or reported
                // back.
                for (diskFile in files) {
                    if (diskFile.encrypted) {
                        sendEncryptedFile(conversation, diskFile)
                    } else {
                        sendPlainFile(conversation, diskFile)
                    }
                }
            }

            override fun onException(code: String?, reson: String?) {
                IMLogger.logError(TAG, "sendSpaceFileMsg failed, code: $code, reason: $reson")
                back?.onError(code ?: "3", reson)
            }

            override fun onProgress(conversation: Conversation?, i: Int) {

            }
        }, cid)
    }

    /**
     * Builds a file message with the disk id as its path, attaches the file's own encryptMeta, and
     * records id, spaceId and mediaId. It then sends with no name appender and a null callback, so
     * the send result is not observed.
     */
    private fun sendEncryptedFile(conversation: Conversation, diskFile: DiskFile) {
        val encryptMeta = diskFile.encryptMeta
        val fileModel = FileModel()
        fileModel.fileName = diskFile.name
        fileModel.path = diskFile.id
        fileModel.size = diskFile.size
        val message = MessageBuilderHelper.buildFileMessage(fileModel)
        MessageEncryptHelperV2.putEncryptMeta(message, encryptMeta)
        IMUtils.saveSpaceFileInfo(message, diskFile.id, diskFile.spaceId, diskFile.mediaId)
        message.sendTo(conversation, null as SendNameAppender?, null)
    }

    /**
     * Same steps as sendEncryptedFile, except the message carries EncryptMeta.buildNoEncryptMeta()
     * instead of metadata taken from the file.
     */
    private fun sendPlainFile(conversation: Conversation, diskFile: DiskFile) {
        val fileModel = FileModel()
        fileModel.fileName = diskFile.name
        fileModel.path = diskFile.id
        fileModel.size = diskFile.size
        val message = MessageBuilderHelper.buildFileMessage(fileModel)
        val noEncryptMeta = EncryptMeta.buildNoEncryptMeta()
        MessageEncryptHelperV2.putEncryptMeta(message, noEncryptMeta)
        IMUtils.saveSpaceFileInfo(message, diskFile.id, diskFile.spaceId, diskFile.mediaId)
        message.sendTo(conversation, null as SendNameAppender?, null)
    }

    companion object {
        private const val TAG = "JsApiMsgSendServiceImpl"
        /**
         * getConversations returns this same map instance, not a copy, so any caller's changes are
         * shared by every other caller.
         */
        private val conversations = HashMap<String, Conversation>()

        @JvmStatic
        fun getConversations(): HashMap<String, Conversation> {
            return conversations
        }

        private const val SEND_FILE_API_NAME = "sendFileMessage"
    }
}
