/*
 * Resolves chat templates, and the navigation bar taken from them, through the scene context
 * layer. queryChatTemplate fetches a template by id under a combined expiry-and-language strategy,
 * and getChatTemplate reads only the cache. queryNavBar chains the template id lookup, the
 * template fetch and queryNavBarByTemplate. That last step either returns the template's own nav
 * bar or hands customizable bars to ChatCustomizableAbility. preloadAllChatTemplate warms the
 * cache for every built-in template id at most once while this object lives. Each public entry
 * except getChatTemplate first checks the gray switch and, when it is off, reports success with
 * null rather than an error.
 */
package com.alibaba.android.dingtalkim.chat.template

import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj
import com.alibaba.android.dingtalkim.chat.template.converter.ChatTemplateDataConverter
import com.alibaba.android.dingtalkim.context.SceneContextManager
import com.alibaba.android.dingtalkim.context.SceneContextQuery
import com.alibaba.android.dingtalkim.context.SceneContextType
import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper
import com.alibaba.android.dingtalkim.context.strategy.ExpireStrategy
import com.alibaba.android.dingtalkim.context.strategy.LanguageStrategy
import com.alibaba.android.dingtalkim.context.strategy.SceneContextStrategy
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.selrovel.photokit.utils.MainLooperHandler
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.Conversation

object ChatTemplate {
    private val TAG = "ChatTemplate"
    private val PRELOAD_DELAY_MS = 1500L
    /**
     * Set only after the preload has been posted. A call made while the gray switch is off
     * therefore does not use up the one-time preload, and a later call can still run it.
     */
    private var preloaded: Boolean = false

    /**
     * 会话模板数据策略
     *
     * 结合使用缓存和失效策略：
     * 1.过期时间到期（过期策略）
     * 2.语言变化（语言策略）
     */
    private val strategy = SceneContextStrategy(arrayOf(
            ExpireStrategy(),
            LanguageStrategy()))

    /**
     * 预加载会话模板缓存
     *
     * 延1.5秒执行，要盖住主线程的阻塞，在这之前刷新一次缓存即可
     *
     * 这里仅用于刷新缓存(刷新终端本地的缓存)
     */
    public fun preloadAllChatTemplate() {
        if (!IMGrayUtil.isChatTemplateEnabled()) { //检查灰度
            return
        }

        if (preloaded) {
            return
        }
        IMTraceUtils.trace(TAG, "preloadAllChatTemplate")
        // Runs on the main looper after the delay. Each built-in id is queried with no callback,
        // only to refresh the local cache.
        val preloadAllRunnable = Runnable {
            //预加载全部内置模板
            for (type in ChatTemplateIdTypes.values()) {
                // Passing 0 makes preLoadChatTemplate call queryChatTemplate directly instead of
                // posting again, because this code already runs delayed.
                preLoadChatTemplate(type.templateId, 0L)
            }
        }
        MainLooperHandler.getInstance().postDelayed(preloadAllRunnable, PRELOAD_DELAY_MS);
        preloaded = true
    }

    /**
     * 预加载会话模板
     *
     * @param cid
     * @param time 延时执行时间间隔
     */
    private fun preLoadChatTemplate(cid: String, time: Long) {
        // Zero means run now on the calling thread. Any other value posts to the main looper after
        // that many milliseconds.
        if (time == 0L) {
            queryChatTemplate(cid, null)
        } else {
            MainLooperHandler.getInstance().postDelayed(Runnable { queryChatTemplate(cid, null) }, time)
        }
    }

    /**
     * 查询会话模板定义
     *
     * @param templateId
     * @param callback
     */
    fun queryChatTemplate(templateId: String?, callback: Callback<ChatTemplateObj>?) {
        // With the switch off this reports success with null, so callers cannot tell a disabled
        // feature from a template that was not found.
        if (!IMGrayUtil.isChatTemplateEnabled()) { //检查灰度
            CallbackUtils.onSuccess(callback, null)
            return
        }

        // queryNavBar relies on this check to turn a conversation with no template id into an
        // error.
        if (templateId == null) {
            CallbackUtils.onException(callback, "101002", "queryChatTemplate templateId is null")
            return
        }

        val query: SceneContextQuery<ChatTemplateObj> = SceneContextQuery()
        query.setConverter(ChatTemplateDataConverter)
        query.setSceneType(SceneContextType.CHAT_CONFIG)
        query.setSceneId(templateId)
        query.setStrategy(strategy)

        IMTraceUtils.trace(TAG, "queryChatTemplate , templateId=$templateId")
        // As with the nav bar fetch, the wrapper is unwrapped to its contextData, and a null
        // wrapper yields a null success.
        SceneContextManager.getInstance().fetchScene(query, object : com.alibaba.android.dingtalkim.datasource.Callback<SceneContextObjectWrapper<ChatTemplateObj>?> {
            override fun onSuccess(value: SceneContextObjectWrapper<ChatTemplateObj>?) {
                CallbackUtils.onSuccess(callback, value?.contextData)
            }

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "queryChatTemplate exp, code=$code, reason=$reason")
                CallbackUtils.onException(callback, code, reason)
            }
        })
    }

    /**
     * 获取会话模板定义（仅读缓存）
     */
    fun getChatTemplate(templateId: String?): ChatTemplateObj? {
        // There is no gray check here; only a null id returns early. A missing cache entry also
        // gives null through the safe call below.
        if (templateId == null) {
            return null
        }

        val query: SceneContextQuery<ChatTemplateObj> = SceneContextQuery()
        query.setConverter(ChatTemplateDataConverter)
        query.setSceneType(SceneContextType.CHAT_CONFIG)
        query.setSceneId(templateId)
        // This reads with GroupRoleLabelUtils.roleStrategy, not the strategy queryChatTemplate
        // sets. Whether an entry counts as valid here follows that strategy.
        query.setStrategy(GroupRoleLabelUtils.roleStrategy)

        return SceneContextManager.getInstance().getCachedScene(query)?.contextData
    }

    /**
     * 获取会话顶部导航条数据
     *
     * @param chatTemplate 会话设置
     * @param cid          会话id
     * @param callback
     */
    fun queryNavBarByTemplate(chatTemplate: ChatTemplateObj?, cid: String?, callback: Callback<NavBarConfigObj>) {
        if (!IMGrayUtil.isChatTemplateEnabled()) { //检查灰度
            CallbackUtils.onSuccess(callback, null)
            return
        }

        IMTraceUtils.trace(TAG, "queryNavBar by template, cid=" + cid)
        // There are three outcomes. A nav bar with customizable false is returned as stored in the
        // template. Customizable true triggers a fetch keyed by cid, which fails with 101002 if
        // cid is null. A missing template or nav bar gives a null success.
        if (chatTemplate?.navBar != null) {
            IMTraceUtils.trace(TAG, "chatTemplate navBar cid=" + cid + ", customizable=" + chatTemplate.navBar!!.customizable)
            if (!chatTemplate.navBar!!.customizable) {
                CallbackUtils.onSuccess(callback, chatTemplate.navBar)
            } else {
                ChatCustomizableAbility.loadCustomizableNavBar(cid, callback)
            }
        } else {
            IMTraceUtils.trace(TAG, "chatTemplate queryNavBar null, cid=$cid")
            CallbackUtils.onSuccess(callback, null)
        }
    }

    /**
     * 获取会话顶部导航条数据
     *
     * @param conversation 会话
     * @param callback
     */
    fun queryNavBar(conversation: Conversation?, callback: Callback<NavBarConfigObj>) {
        if (!IMGrayUtil.isChatTemplateEnabled()) { //检查灰度
            CallbackUtils.onSuccess(callback, null)
            return
        }

        // The id is null when the conversation matches no group type and has no templateId
        // extension. queryChatTemplate then fails with 101002, and that error reaches the callback
        // unchanged.
        val templateId = ChatTemplateUtils.getTemplateIdForConversation(conversation)

        IMTraceUtils.trace(TAG, "queryNavBar by conversation, templateId =$templateId, cid=" + if (conversation != null) conversation.conversationId() else null)
        queryChatTemplate(templateId, object : Callback<ChatTemplateObj> {
            override fun onSuccess(chatTemplate: ChatTemplateObj?) {
                // The conversation id is passed on because the customizable path fetches its nav
                // bar by conversation, not by template id.
                queryNavBarByTemplate(chatTemplate, conversation?.conversationId(), callback)
            }

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "queryNavBar by conversation exp, code=$code, reason=$reason")
                CallbackUtils.onException(callback, code, reason)
            }

            override fun onProgress(data: ChatTemplateObj?, progress: Int) {
            }
        })
    }
}
