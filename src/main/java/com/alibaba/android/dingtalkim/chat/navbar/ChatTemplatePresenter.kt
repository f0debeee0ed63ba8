/*
 * Loads a conversation's chat template and then its nav bar config in two asynchronous steps.
 * bindConversation resolves the template id and queries the template. On success, queryNavBar
 * fetches the config, stores it and calls view.renderNavBar. Each callback compares the current
 * templateId with the id it was started for and drops results that no longer match. start, stop
 * and destroy do nothing.
 */
package com.alibaba.android.dingtalkim.chat.navbar

import android.text.TextUtils
import com.alibaba.android.dingtalkim.chat.template.ChatTemplate
import com.alibaba.android.dingtalkim.chat.template.ChatTemplateObj
import com.alibaba.android.dingtalkim.chat.template.ChatTemplateUtils
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj
import com.alibaba.android.dingtalkim.datasource.Callback
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.im.Conversation

class ChatTemplatePresenter(mView: ChatTemplateContract.View) : ChatTemplateContract.Presenter {

    val view: ChatTemplateContract.View = mView
    /**
     * Template id of the latest bind. It is null when the conversation is not enabled for chat
     * templates, and it may be empty.
     */
    var templateId: String? = null
    var chatTemplate: ChatTemplateObj? = null
    var navBarConfig: NavBarConfigObj? = null

    override fun bindConversation(conversation: Conversation?) {
        // State from an earlier bind is dropped before returning here.
        if (!IMGrayUtil.isChatTemplateForConversation(conversation)) {
            clearState()
            this.templateId = null
            return
        }

        // Cleared before the new query, so that currentNavBarConfig returns null rather than the
        // previous conversation's config while loading.
        clearState()

        val templateId = ChatTemplateUtils.getTemplateIdForConversation(conversation)
        // Stored before any request is made, because both callbacks compare their captured id
        // against this field.
        this.templateId = templateId

        IMTraceUtils.trace(TAG, "bindConversation templateId=$templateId")

        // An empty id sends no request and never calls renderNavBar, so the view is not told about
        // the cleared config.
        if (TextUtils.isEmpty(this.templateId)) {
            //该会话不含有模板配置
            return
        }

        //请求ChatTemplateObj数据
        ChatTemplate.queryChatTemplate(templateId, object : Callback<ChatTemplateObj> {
            override fun onSuccess(template: ChatTemplateObj?) {
                // Example: bind with "t1", then with "t2". A late "t1" success now sees "t2" and
                // is ignored. Two binds that resolve to the same id both pass this check.
                if (TextUtils.equals(this@ChatTemplatePresenter.templateId, templateId)) {
                    IMTraceUtils.trace(TAG, "queryChatTemplate success, templateId=$templateId")

                    chatTemplate = template

                    //继续调用navBar对应的数据，对nav进行进一步的配置
                    queryNavBar(templateId, conversation?.conversationId())
                }
            }

            // On failure the state stays cleared and the view is not called.
            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "queryChatTemplate exp, code=$code, reason=$reason")
            }
        })

    }

    private fun queryNavBar(templateId: String?, cid: String?) {
        ChatTemplate.queryNavBarByTemplate(chatTemplate, cid, object : Callback<NavBarConfigObj> {
            override fun onSuccess(config: NavBarConfigObj?) {
                // The same guard is repeated because the nav bar request is also asynchronous and
                // may finish after a newer bind.
                if (TextUtils.equals(this@ChatTemplatePresenter.templateId, templateId)) {
                    IMTraceUtils.trace(TAG, "queryNavBar success, templateId=$templateId, cid=$cid")

                    navBarConfig = config
                    //进一步渲染NavBar
                    view.renderNavBar(config)
                }
            }

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "queryNavBar exp, code=$code, reason=$reason")
            }
        })

    }

    /**
     * Returns null until a nav bar query succeeds for the current bind.
     */
    override fun currentNavBarConfig(): NavBarConfigObj? {
        return navBarConfig
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun destroy() {

    }

    /**
     * Leaves templateId untouched; bindConversation sets it on each path itself.
     */
    private fun clearState() {
        chatTemplate = null
        navBarConfig = null
    }

    companion object {

        private const val TAG = "ChatTemplatePresenter"
    }
}
