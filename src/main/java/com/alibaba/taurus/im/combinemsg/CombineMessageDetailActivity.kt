/*
 * Shows, in a vertical list, the messages stored for one combined-message card of a conversation,
 * then lays a watermark over the screen when one is configured. Callers open it through start,
 * which puts the conversation id and card message id into the "cid" and "cardMsgId" extras that
 * onCreate reads back. If either extra is missing, the screen closes at once. onCreate loads the
 * messages from CombineMsgCache, leaves out those MessageUtils.aA flags, and hands the rest to
 * CombineMessageDetailAdapter, which filters and orders them again. applyWatermark runs last,
 * after the list is set up.
 */
package com.alibaba.taurus.im.combinemsg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkbase.utils.IntentUtils
import com.alibaba.android.dingtalkim.chat.combine.message.jsapi.CombineMsgCache
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.openapi.ExternalObjectConvertUtils
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatWatermark
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine

class CombineMessageDetailActivity : BaseActionBarActivity<IPresenter>() {

    /**
     * Assigned only in onCreate after the extras check passes, so it stays null when the screen
     * finishes early.
     */
    private var recyclerView: RecyclerView? = null

    override fun needFontScale(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_combine_message_detail
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.combine_message_detail_title))
        val cid = IntentUtils.getStringExtra(intent, "cid")
        val cardMsgId = IntentUtils.getStringExtra(intent, "cardMsgId")
        // An empty string counts as missing; the screen logs and finishes before any list setup or
        // watermark work.
        if (cid.isNullOrEmpty() || cardMsgId.isNullOrEmpty()) {
            IMLogger.logError(TAG, "illegal params")
            finish()
            return
        }

        recyclerView = findViewById(R.id.rv_combine_message_detail)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        val cache = CombineMsgCache.getInstance()
        // cardMsgId must be a decimal integer string because it is parsed to Long here. A null
        // cache result becomes an empty list, so the screen then shows no rows.
        val messages = cache.a(cid, cardMsgId.toLong(), 0L, Int.MAX_VALUE) ?: emptyList()
        // Any message for which MessageUtils.aA returns true is dropped before the adapter sees
        // it.
        val messageList = messages.asSequence().filter { !MessageUtils.aA(it) }.toList()
        recyclerView?.adapter = CombineMessageDetailAdapter(messageList)
        applyWatermark(cid)
    }

    /** The watermark that the merge-forward detail container names, drawn over the list. */
    private fun applyWatermark(cid: String) {
        // Gives null when no config manager instance exists; the result is passed on to SlotUtils
        // either way.
        val config = ConfigManagerImpl.getInstance()?.getMergedConfig("chat_merge_forward_detail_container")
        // When the slot yields no EpChatWatermark, the method returns here and no overlay view is
        // added.
        val watermark = SlotUtils.getPluginValue(config, "chat_merge_forward_detail_watermark_slot", this, "", EpChatWatermark::class.java, false) ?: return
        val layer = View(this)
        layer.visibility = View.GONE
        // A blank, initially hidden view stretched over the activity's content root is the surface
        // the watermark is applied to.
        findViewById<ViewGroup>(android.R.id.content).addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The conversation comes from memory only, so it can be null, and onConversationChanged
        // then receives null.
        val conversation = IMEngine.getIMService(ConversationService::class.java)?.getConversationFromMemory(cid)
        watermark.onConversationChanged(conversation?.let { ExternalObjectConvertUtils.convertConversation(it) })
        // The conversation is handed over first so the watermark has it before it is applied to
        // the layer.
        watermark.applyWatermark(this, layer)
    }

    companion object {

        const val TAG = "CombineMessageDetailActivity"

        /**
         * Opens the detail screen for the combined message card [cardMsgId] of conversation [cid].
         */
        @JvmStatic
        fun start(context: Context, cid: String, cardMsgId: String) {
            // These extra keys must match the ones onCreate reads.
            val intent = Intent(context, CombineMessageDetailActivity::class.java)
            intent.putExtra("cid", cid)
            intent.putExtra("cardMsgId", cardMsgId)
            context.startActivity(intent)
        }
    }

}
