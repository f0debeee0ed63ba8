/*
 * Keeps a local copy of the user's emotion replies and recalls on a message, stored as JSON under
 * the localExtras key localEmotion. After a reply or recall request returns, saveReply or
 * saveRecall load the message by cid and id and move the emotion name between the reply and recall
 * lists, stamped with the server version. The listener registered by init drops that copy once the
 * message's private interaction extension reaches the same version. Every path checks the emotion
 * reply gray switch, so with it off nothing is read, written or cleared.
 */
package com.alibaba.android.dingtalkim.topic.helper

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkim.rpc.ApiEventListenerWrapper
import com.alibaba.android.dingtalkim.topic.`object`.GroupTopicEmotionRecallObject
import com.alibaba.android.dingtalkim.topic.`object`.GroupTopicEmotionReplyObject
import com.alibaba.android.dingtalkim.topic.`object`.LocalEmotion
import com.alibaba.android.dingtalkim.topic.`object`.TopicEmotionRecallResponseObject
import com.alibaba.android.dingtalkim.topic.`object`.TopicEmotionReplyResponseObject
import com.alibaba.android.dingtalkim.topic.`object`.TopicPrivateInteractionObject
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageChangeListener
import com.alibaba.wukong.im.MessageService

object LocalEmotionHelper {
    private const val TAG = "LocalEmotionHelper"
    private const val KEY_LOCAL_EMOTION = "localEmotion"

    /**
     * Each call adds another listener, so synced changes can only clear local copies after init
     * has run.
     */
    fun init() {
        IMEngine.getIMService(MessageService::class.java)
            .addMessageChangeListener(object : MessageChangeListener() {
                override fun onPrivateExtensionChanged(messages: MutableList<Message?>?) {
                    if (messages.isNullOrEmpty()) return
                    // Checked once per batch; when off, synced interaction data never clears any
                    // local copy.
                    if (!IMGrayUtil.isEmotionReplyOptEnabled()) return
                    for (message in messages) {
                        if (message == null) continue
                        applyMessage(message)
                    }
                }
            })
    }

    /**
     * get local emotion data
     */
    fun getLocalEmotion(message: Message?): LocalEmotion? {
        if (!IMGrayUtil.isEmotionReplyOptEnabled()) return null
        // A null message, missing extras or a missing key all give null.
        val jsonString = message?.localExtras()?.get(KEY_LOCAL_EMOTION)
        if (jsonString != null) {
            return FastJsonProxy.parseClassPlain(jsonString, LocalEmotion::class.java)
        }
        return null
    }

    /**
     * save local emotion data after put emotion reply
     */
    fun saveReply(
        requestId: GroupTopicEmotionReplyObject?,
        responseObject: TopicEmotionReplyResponseObject?
    ) {
        if (requestId == null || responseObject == null) return
        // Reply path: isRecall is false, so the name leaves recallList and joins replyList.
        saveLocal(requestId.mCid, requestId.mSourceMessageId, requestId.mEmotionName, responseObject.version, false)
    }

    /**
     * save local emotion data after put emotion recall
     */
    fun saveRecall(
        requested: GroupTopicEmotionRecallObject?,
        responseObject: TopicEmotionRecallResponseObject?
    ) {
        if (requested == null || responseObject == null) return
        saveLocal(
            requested.mCid,
            requested.mSourceMessageId,
            requested.mEmotionName,
            responseObject.version,
            true
        )
    }

    /**
     * An empty cid or emotion name drops the save without notice; the update itself runs later in
     * the getMessageById callback, so returning does not mean it is stored.
     */
    private fun saveLocal(cid: String?, messageId: Long, emotionName: String?, version: Long, isRecall: Boolean) {
        if (cid.isNullOrEmpty() || emotionName.isNullOrEmpty()) return
        if (!IMGrayUtil.isEmotionReplyOptEnabled()) return
        IMTraceUtils.trace(
            "EmotionReply", "LocalEmotionHelper.saveLocal:cid=$cid, mid=$messageId, emotionName=$emotionName, version=$version"
        )
        IMInterface.getInterfaceImpl()
            .getMessageById(cid, messageId, object : ApiEventListenerWrapper<Message>() {
                override fun onDataReceived(data: Message?) {
                    updateEmotion(data)
                }

                private fun updateEmotion(message: Message?) {
                    if (message == null) return
                    // if current version > synced version
                    var emotion = getLocalEmotion(message)
                    // With no stored copy, a new one starts with empty ordered sets and
                    // LocalEmotion's default version.
                    if (emotion == null) {
                        emotion = LocalEmotion()
                        emotion.replyList = LinkedHashSet()
                        emotion.recallList = LinkedHashSet()
                    }
                    // Stale responses are dropped: stored version 7 against response version 5
                    // returns with no change, while equal versions still apply.
                    if (emotion.version > version) return

                    // otherwise, update local
                    if (isRecall) {
                        emotion.replyList?.remove(emotionName)
                        emotion.recallList?.add(emotionName)
                    } else {
                        emotion.recallList?.remove(emotionName)
                        emotion.replyList?.add(emotionName)
                    }
                    // After the check above the stored version is at most version, so this sets it
                    // to version; for example, stored 5 and response 7 give 7.
                    emotion.version = emotion.version.coerceAtLeast(version)
                    val content =
                        FastJsonProxy.toJsonString(emotion)
                    // Writes only this key, replacing any earlier JSON copy.
                    message.updateLocalExtrasByKeys(mutableMapOf(KEY_LOCAL_EMOTION to content))
                }

                // A failed lookup is only traced; there is no retry, so the local copy stays as it
                // was.
                override fun onException(errCode: String?, msg: String?) {
                    IMTraceUtils.trace(TAG, "saveLocal failed, code=$errCode, reason=$msg")
                }
            })
    }

    /**
     * Runs for each non-null changed message from the listener.
     */
    private fun applyMessage(message: Message) {
        val content = message.privateExtension("interaction")
        if (content.isNullOrEmpty()) return
        val interactionObject = FastJsonProxy.parseClassPlain(content, TopicPrivateInteractionObject::class.java)
        if (interactionObject != null) {
            val localEmotion = getLocalEmotion(message)
            if (localEmotion != null) {
                // Server data at or past the local version replaces it: interaction version 7
                // against local 7 or 5 clears the key by writing null, while local 9 is kept.
                if (interactionObject.version >= localEmotion.version) {
                    message.updateLocalExtrasByKeys(mutableMapOf(KEY_LOCAL_EMOTION to null))
                }
            }
        }
    }
}
