/*
 * Supplies the session list's conversations by delegating to ModularConversationLoader.
 * Index-based loads wrap their callback so that ConversationPreLoader's registered callbacks also
 * hear of success or failure. A per-instance isFirstLoad flag makes only the first index-based
 * load, from either loadConversationsByIndex or queryConversations, pass false as the loader's
 * boolean argument; every later one passes true. queryConversations adapts list results into a
 * QueryConversationResObject, marking progress as having more and the final result as complete.
 * Time-based loads bypass both the wrapper and the flag.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import com.alibaba.android.dingtalkim.imtools.ModularConversationLoader
import com.alibaba.android.dingtalkim.session.load.SessionListLoaderInterface
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.conversation.ConversationPreLoader
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.QueryConversationResObject

@RegisterPlugin("chat_session_customSessionListLoader")
open class CustomSessionListLoaderPlugin : SessionListLoaderInterface {

    /**
     * Shared by both index-based methods, so whichever of them runs first consumes it.
     */
    private var isFirstLoad = true

    /**
     * 查询会话
     *
     * @param count    查询个数（未使用）
     * @param callback 结果回调
     */
    override fun loadConversationsByIndex(count: Int, callback: Callback<MutableList<Conversation>>?) {
        // The flag is read before it is cleared, so the first call passes false and every later
        // call passes true.
        ModularConversationLoader.loadConversations(CallbackWrap(callback), !isFirstLoad)
        isFirstLoad = false
    }

    /**
     * 从时间戳查询会话
     *
     * @param bound    时间戳
     * @param callback 结果回调
     */
    override fun loadConversationsByTime(bound: Long, callback: Callback<MutableList<Conversation>>?) {
        // The caller's callback is passed straight through, so preloader callbacks are not
        // notified for time-based loads; the flag is always false here.
        ModularConversationLoader.loadConversationsByTime(bound, callback, false)
    }

    /**
     * One result object is reused for every queryConversations call and callback, so later updates
     * overwrite the fields a consumer already received.
     */
    private val resObject = QueryConversationResObject()

    /**
     * 查询会话，会返回是否还有hasMore字段
     *
     * @param count    查询个数（未使用）
     * @param callback 结果回调
     */
    override fun queryConversations(count: Int, callback: Callback<QueryConversationResObject>?) {
        ModularConversationLoader.loadConversations(
            CallbackWrap(object : Callback<MutableList<Conversation>> {
                override fun onProgress(list: MutableList<Conversation>?, i: Int) {
                    notifyProgress(list, i)
                }

                override fun onSuccess(list: MutableList<Conversation>?) {
                    notifySuccess(list)
                }

                private fun notifySuccess(list: MutableList<Conversation>?) {
                    resObject.conversations = list
                    // The final result reports no more data, whereas the progress updates below
                    // report hasMore as true.
                    resObject.hasMore = false
                    callback?.onSuccess(resObject)
                }

                override fun onException(key: String?, msg: String?) {
                    callback?.onException(key, msg)
                }

                private fun notifyProgress(list: MutableList<Conversation>?, i: Int) {
                    resObject.conversations = list
                    resObject.hasMore = true
                    callback?.onProgress(resObject, i)
                }
            }),
            !isFirstLoad
        )
        isFirstLoad = false
    }

    /**
     * Forwards each event to the delegate, which may be null. Success and exceptions, but not
     * progress, are also sent to every callback in ConversationPreLoader.callbacks.
     */
    class CallbackWrap(var delegate: Callback<MutableList<Conversation>>?) : Callback<MutableList<Conversation>> {

        override fun onSuccess(list: MutableList<Conversation>?) {
            notifySuccess(list)
        }

        private fun notifySuccess(list: MutableList<Conversation>?) {
            delegate?.onSuccess(list)

            // The delegate is notified before the preloader callbacks.
            ConversationPreLoader.callbacks.forEach {
                it.onSuccess(list)
            }
        }

        override fun onException(key: String?, msg: String?) {
            delegate?.onException(key, msg)

            ConversationPreLoader.callbacks.forEach {
                // Preloader callbacks receive exceptions through onErrorDetail, passing the same
                // key and message.
                it.onErrorDetail(key, msg)
            }
        }

        override fun onProgress(list: MutableList<Conversation>?, i: Int) {
            notifyProgress(list, i)
        }

        private fun notifyProgress(list: MutableList<Conversation>?, i: Int) {
            delegate?.onProgress(list, i)
        }
    }
}
