/*
 * Shows the last seven days of messages in one conversation that were sent by the users in
 * SpecialFocusModelManager's special-focus list. onCreate reads the conversation title and id from
 * the launching intent, sets up the list and its adapter, and then calls loadMessages, so the
 * adapter must exist before the query starts. loadMessages asks MessageService for the messages,
 * drops system messages, runs the decrypt helper on each remaining message and hands the list to
 * the adapter on the main thread. A small cache of view lookups by id is kept alongside.
 */
package com.alibaba.taurus.dingtalkadapter.im.special

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageDecryptHelperV2
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageService

class SpecialFocusUserActivity : BaseActionBarActivity<IPresenter>() {
    private var conversationTitle: String = ""
    private var conversationId: String = ""
    private lateinit var recyclerView: TaurusPageableRecyclerView
    private lateinit var adapter: SpecialFocusUserAdapter

    companion object {
        // 定义需要保持的时间范围为7天(24小时 * 60分钟 * 60秒 * 1000毫秒 * 7)
        private const val MAX_MESSAGE_AGE_MS = 24 * 60 * 60 * 1000 * 7
    }

    override fun needFontScale(): Boolean {
        return true;
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_special_focus
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent?.getBundleExtra("start_special_focus_Bundle")
        // If the bundle or the key is missing, Kotlin's toString on null gives the string "null"
        // rather than an empty string; the same applies to conversationId below.
        conversationTitle = bundle?.getString("conversation_title").toString()
        conversationId = bundle?.getString("conversation_id").toString()
        setTitle(conversationTitle);
        recyclerView = findViewById(R.id.special_focus_recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        // 禁用动画以减少视图更新时的资源消耗
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter = SpecialFocusUserAdapter(this, conversationId)
        recyclerView.setAdapter(adapter)
        // The adapter and recyclerView must be assigned before this call, because the callback
        // uses the adapter.
        loadMessages()
    }

    private fun loadMessages() {
        val mainHandler = Handler(Looper.getMainLooper())
        val ms = IMEngine.getIMService(MessageService::class.java)
        // 计算当前时间减去7天的毫秒值
        ms.listSpecialFocusUserMessages(
            conversationId,
            System.currentTimeMillis() - MAX_MESSAGE_AGE_MS,
            100,
            SpecialFocusModelManager.instance.specialFocusUserIds,
            object : Callback<List<Message>> {
                override fun onSuccess(messages: List<Message>?) {
                    // With a null result the adapter is left unchanged.
                    if (messages == null) {
                        return
                    }
                    // 处理消息列表，过滤系统消息
                    try {
                        val listMessage = mutableListOf<Message>()
                        for (message in messages) {
                            // Each message is checked in its own try, so a message that throws is
                            // left out and the others are still kept.
                            try {
                                if (message.creatorType() != Message.CreatorType.SYSTEM) {
                                    listMessage.add(message)
                                }
                            } catch (e: Exception) {
                                IMLogger.logDebug("SpecialFocusUserActivity", e.message)
                            }
                        }

                        for (message in listMessage) {
                            try {
                                // If the helper throws, the error is logged and the message still
                                // stays in listMessage.
                                MessageDecryptHelperV2.shouldDecrypt(message)
                            } catch (e: Exception) {
                                IMLogger.logDebug("SpecialFocusUserActivity", e.message)
                            }
                        }

                        // 在主线程更新UI
                        mainHandler.post {
                            adapter.setMessages(listMessage)
                        }
                    } catch (e: Exception) {
                        // A failure on a single message is logged and skipped; any other failure
                        // drops the whole batch, and only the exception message is logged.
                        IMLogger.logDebug("SpecialFocusUserActivity", e.message)
                    }
                }

                // Partial results are ignored; only the final list from onSuccess is shown.
                override fun onProgress(data: List<Message>?, progress: Int) {
                }

                // Only the code is logged, not the reason, and the list is left as it was.
                override fun onException(code: String, reason: String) {
                    // 错误处理
                    IMLogger.logDebug("SpecialFocusUserActivity", code)
                }
            })
    }

    // 视图缓存映射
    private val viewCache = mutableMapOf<Int, View>()

    // 缓存查找方法
    fun findCachedView(id: Int): View? {
        // A null result from findViewById is not cached, so that id is looked up again on every
        // call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    // 清除缓存的方法
    fun clearViewCache() {
        // After clearing, the next findCachedView call for each id goes back to findViewById.
        viewCache.clear()
    }
}
