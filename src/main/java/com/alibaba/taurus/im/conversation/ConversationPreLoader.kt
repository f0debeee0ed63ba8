/*
 * Warms up conversation data at startup and fetches one sub-conversation configuration, choosing
 * its path by isFirstLaunch, which returns IMServiceImpl.enabled. preloadConversations does
 * nothing when that flag is true; otherwise it reads up to 20 local conversations, requests
 * profiles for single-chat peers on the io scheduler and, in efficient mode, marks the category
 * cache as cached on a new thread. syncConversations uses the same flag: when true it registers a
 * listener that passes added or refreshed conversations to prefetchSubConversationConfig; when
 * false it lists conversations once and passes a non-empty result there.
 * prefetchSubConversationConfig stores the fetched property on the entrance conversation and hands
 * the parsed config to BaseMessageForwarder.
 */
package com.alibaba.taurus.im.conversation

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMGetParentConvPropertyListener
import com.alibaba.android.ark.AIMMultiConvService
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.models.SubConversationConfig
import com.alibaba.taurus.im.IMServiceImpl
import com.alibaba.taurus.im.base.callback.CallbackWrapper
import com.alibaba.taurus.im.message.forward.BaseMessageForwarder
import com.alibaba.taurus.im.utils.ContactUtil
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.UserSettingManager
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationListener
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.context.ModuleCenter
import com.alibaba.wukong.im.conversation.entrance.EntranceTools
import io.reactivex.schedulers.Schedulers
import java.util.Collections

object ConversationPreLoader {
    private val TAG = "ConversationPreLoader"
    /**
     * Wrapped with Collections.synchronizedSet, so concurrent add and remove calls keep the
     * HashSet consistent; adding an equal wrapper twice keeps a single entry, and iterating the
     * set requires synchronizing on it manually.
     */
    val callbacks: MutableSet<CallbackWrapper<MutableList<Conversation>>> = Collections.synchronizedSet(HashSet<CallbackWrapper<MutableList<Conversation>>>())

    fun addCallback(callback: CallbackWrapper<MutableList<Conversation>>) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: CallbackWrapper<MutableList<Conversation>>) {
        callbacks.remove(callback)
    }

    /**
     * 只为第一个符合条件的入口会话拉取子会话配置
     */
    private fun prefetchSubConversationConfig(conversations: List<Conversation>?) {
        if (conversations == null) {
            return
        }
        // The scan stops at the first special entrance, so later entrance conversations in the
        // same list get no request.
        for (conversation in conversations) {
            if (EntranceTools.isSpecialEntrance(conversation)) {
                // A missing multi-conversation service ends the whole method, not just this
                // iteration.
                val multiConvService: AIMMultiConvService = AimServiceManager.instance.multiConvService ?: return
                // The peer id parsed from the entrance conversation id is sent as a decimal string
                // to identify the parent conversation.
                val entrancePeerId: Long = EntranceTools.parseEntrancePeerId(conversation.conversationId())
                multiConvService.GetParentConvProperty(entrancePeerId.toString(), object : AIMGetParentConvPropertyListener {
                    // The raw property string is kept on the conversation, and its parsed form
                    // replaces the forwarder's sub-conversation config.
                    override fun OnSuccess(s: String) {
                        conversation.setConfigurationProperty(s)
                        val config = SubConversationConfig.parse(s)
                        BaseMessageForwarder.updateSubConversationConfig(config)
                    }

                    // Failures are dropped, and nothing here issues the request again.
                    override fun OnFailure(aimError: AIMError) {
                    }
                })
                // Returning right after the request is sent keeps each call to a single request,
                // even if several entrances are present.
                return
            }
        }
    }

    /**
     * 预加载会话
     */
    @JvmStatic
    fun preloadConversations() {
        if (isFirstLaunch()) {
            IMLogger.logWarn(TAG, "ignore preloading conversations for first launch!")
            return
        }

        IMLogger.logWarn(TAG, "preload conversations")

        // A null service also skips the category preload further down, because it returns from the
        // whole method.
        val service: ConversationService = IMEngine.getIMService(ConversationService::class.java) ?: return

        // Only the 20 conversations the service returns are used for profile preloading.
        service.getLocalConversations(20, object : Callback<List<Conversation>> {
            override fun onSuccess(result: List<Conversation>?) {
                preloadUserProfiles(result)
            }

            override fun onProgress(data: List<Conversation>?, progress: Int) {
            }

            override fun onException(errorCode: String, reason: String) {
            }

            /**
             * 预加载单聊对方的用户资料
             */
            private fun preloadUserProfiles(convs: List<Conversation>?) {
                convs?.let {
                    // Only single-chat conversations are kept, and each one contributes its
                    // peerId, so a list with two single chats and one group yields two ids.
                    val userIds = convs.filter { ConversationUtils.isSingleChat(it.conversationId()) }
                    val userIdLongValues = ArrayList<Long>(userIds.size)
                    for (conversation in userIds) {
                        userIdLongValues.add(conversation.peerId)
                    }
                    // The lookup runs on the io scheduler; only the number of users returned is
                    // logged, and errors are ignored.
                    ContactUtil.listUsersByLongIds(userIdLongValues).subscribeOn(Schedulers.io())
                        .subscribe(
                            { users ->
                                IMLogger.logWarn(TAG, "preload users profile: " + users.size)
                            },
                            { t ->
                            }
                        )
                }
            }

        })

        // This does not wait for the local-conversation callback above, so the two preloads can
        // finish in either order.
        if (UserSettingManager.isEfficientModeEnabled()) {
            IMLogger.logWarn(TAG, "preload categories")
            AndTools.newThread("preloadConversation").start {
                loadCategories()
            }
        }
    }

    /**
     * 设置分类缓存状态
     */
    private fun loadCategories() {
        // No categories are loaded here; only the cached flag on the category cache is set.
        ModuleCenter.getInstance().categoryCache.setCached(true)
    }

    /**
     * 加载或监听会话，以便预取子会话配置
     */
    @JvmStatic
    fun syncConversations() {
        // On this path nothing is listed now; configs are fetched only as the service later
        // reports added or refreshed conversations.
        if (isFirstLaunch()) {
            val service = IMEngine.getIMService(ConversationService::class.java)
            service.addConversationListener(object : ConversationListener {
                override fun onAdded(conversations: MutableList<out Conversation>) {
                    prefetchSubConversationConfig(conversations)
                }

                override fun onRemoved(conversations: MutableList<out Conversation>) {
                }

                override fun onRefreshed(conversations: MutableList<out Conversation>) {
                    prefetchSubConversationConfig(conversations)
                }

            })
            return
        }

        val service = IMEngine.getIMService(ConversationService::class.java)

        // The result goes through handleListedConversations; exceptions and progress updates are
        // ignored.
        service.listConversations(object : Callback<List<Conversation>> {
            override fun onSuccess(result: List<Conversation>?) {
                handleListedConversations(result)
            }

            override fun onProgress(data: List<Conversation>?, progress: Int) {
            }

            override fun onException(errorCode: String, reason: String) {
            }

            private fun handleListedConversations(conversations: List<Conversation>?) {
                // Null or empty results are skipped before the prefetch runs.
                if (!conversations.isNullOrEmpty()) {
                    prefetchSubConversationConfig(conversations)
                }
            }

        }, 0, 3)
    }

    /**
     * Both preloadConversations and syncConversations branch on this value.
     */
    private fun isFirstLaunch(): Boolean {
        return IMServiceImpl.enabled
    }
}
