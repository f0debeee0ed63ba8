/*
 * Caches one conversation for the settings screen, keyed by a cid set from outside. Fetches go
 * through the IM conversation service asynchronously; on success the result is stored and the
 * listener is notified. A loadStarted flag stops getConversation from issuing repeated fetches
 * while one is pending or has succeeded.
 */
package com.alibaba.android.dingtalkim.activities.aitranslate.setting

import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine

internal class AISettingModel : AISettingContract.Model {

    private var cid: String? = null
    private var conversation: Conversation? = null
    /**
     * True from the start of a fetch until it fails or a new cid is set; a successful fetch leaves
     * it true.
     */
    private var loadStarted = false

    private var updateListener: AISettingContract.Model.OnConversationUpdateListener? = null

    override fun setCid(cid: String) {
        this.cid = cid
        // Clearing the flag lets the next getConversation start a fetch for the new cid; the
        // cached conversation is not cleared here.
        loadStarted = false
    }

    override fun hasCid(): Boolean {
        return !StringUtils.isEmpty(cid)
    }

    override fun getCid(): String? {
        return cid
    }

    /**
     * Unlike getConversation, this does not check loadStarted, so each call issues a fetch; with
     * an empty cid it does nothing.
     */
    override fun loadConversation() {
        if (StringUtils.isEmpty(cid)) {
            return
        }
        loadStarted = true
        val service = IMEngine.getIMService(ConversationService::class.java)
        service.getConversation(object : Callback<Conversation> {
            override fun onSuccess(c: Conversation?) {
                // A null result is stored as is and still notifies the listener.
                conversation = c
                updateListener?.onConversationUpdated()
            }

            override fun onException(code: String, reason: String) {
                // Clearing the flag lets a later getConversation retry the fetch.
                loadStarted = false
                IMTraceUtils.trace("AISetting", "getConversation.onException:code=[$code], reason=[$reason]")
            }

            override fun onProgress(conv: Conversation?, progress: Int) {}
        }, cid)
    }

    /**
     * Non-blocking: on a cache miss this starts a load, unless one was already started for this
     * cid, and returns null at once; the result
     * arrives through the update listener.
     */
    override fun getConversation(): Conversation? {
        if (conversation != null) {
            return conversation
        }

        if (!loadStarted) {
            loadConversation()
        }

        return null
    }

    override fun setConversationUpdateListener(listener: AISettingContract.Model.OnConversationUpdateListener?) {
        updateListener = listener
    }

}
