/*
 * Sends a local image file as a message to a conversation identified by an encrypted cid, and
 * reports the outcome through an ApiCallback. sendOpenMessage validates the inputs, decrypts the
 * cid and builds an image message that carries the file's EXIF orientation. It then resolves the
 * conversation through getConversationFromCid and sends the message from inside that callback.
 * Conversations are looked up in memory first and fetched from the conversation service otherwise.
 * A single instance is shared through a holder object.
 */
package com.alibaba.taurus.im.open

import androidx.exifinterface.media.ExifInterface
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.taurus.im.base.IMOpenService
import com.alibaba.taurus.im.impl.utils.EncryptUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.SendNameAppender
import java.io.File

class IMOpenMessageServiceImpl private constructor() : IMOpenService.IMOpenMessageService {
    override fun sendOpenMessage(cid: String?, path: String?, apiCallback: ApiCallback<Boolean>?) {
        // Validation failures report an empty error code with a message and return before any IM
        // call; when the callback is null they pass silently.
        if (cid.isNullOrEmpty() || path.isNullOrEmpty()) {
            apiCallback?.onException("", "invalid cid or image path")
            return
        }
        val file = File(path)
        // An empty file counts as invalid, so a zero-length image is never sent.
        if (!file.exists() || file.length() <= 0) {
            apiCallback?.onException("", "invalid image path")
            return
        }
        cid.let {
            var cidString = EncryptUtils.decrypt(it)
            val message: Message = IMEngine.getIMService(MessageBuilder::class.java)
                    .buildImageMessage(file.absolutePath, file.name, file.length(), 0, getExifOrientation(file), null, file.absolutePath)
            getConversationFromCid(cidString as String, object : Callback<Conversation> {
                override fun onException(errorCode: String?, errorMsg: String?) {
                    if (apiCallback != null) {
                        apiCallback.onException(errorCode, errorMsg)
                    }
                }

                override fun onSuccess(conversation: Conversation) {
                    // Sending starts only after the conversation is resolved; success maps to
                    // true, and send failures forward the IM error code and message unchanged.
                    message.sendTo(conversation, null as SendNameAppender?, object : Callback<Message> {
                        override fun onSuccess(data: Message) {
                            if (apiCallback != null) {
                                apiCallback.onSuccess(true)
                            }
                        }

                        override fun onException(errorCode: String?, errorMsg: String?) {
                            if (apiCallback != null) {
                                apiCallback.onException(errorCode, errorMsg)
                            }
                        }

                        override fun onProgress(data: Message, progress: Int) {}
                    })
                }

                override fun onProgress(data: Conversation, progress: Int) {}
            })
        }
    }

    private fun getConversationFromCid(cid: String, callback: Callback<Conversation>) {
        val conversationService: ConversationService? = IMEngine.getIMService(ConversationService::class.java)
        val conversation: Conversation? = conversationService?.getConversationFromMemory(cid)
        // A cached conversation is returned on the caller's thread; otherwise the result comes
        // through the getConversation callback.
        if (conversation != null) {
            callback.onSuccess(conversation)
        } else {
            IMEngine.getIMService(ConversationService::class.java).getConversation(object : Callback<Conversation> {
                override fun onSuccess(data: Conversation) {
                    callback.onSuccess(data)
                }

                override fun onException(errorCode: String?, errorMsg: String?) {
                    callback.onException(errorCode, errorMsg)
                }

                override fun onProgress(data: Conversation, progress: Int) {}
            }, cid)
        }
    }

    private fun getExifOrientation(file: File?): Int {
        return try {
            // Any failure, including a null file or unreadable EXIF data, yields 1, the same value
            // used when the tag is absent.
            ExifInterface(file!!.absolutePath)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
        } catch (e: Exception) {
            1
        }
    }

    private object SingletonHolder {
        val INSTANCE = IMOpenMessageServiceImpl()
    }

    companion object {
        /**
         * 获取该类实例。<p>
         * 单例模式
         */
        val instance: IMOpenMessageServiceImpl = SingletonHolder.INSTANCE
    }
}
