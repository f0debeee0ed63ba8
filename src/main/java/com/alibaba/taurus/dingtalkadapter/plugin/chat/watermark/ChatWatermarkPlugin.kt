/*
 * Shows and draws the chat watermark for whichever conversation was last set.
 * onConversationChanged looks the conversation up in the in-memory conversation service.
 * applyWatermark then makes the view visible, posts a first draw and registers a global layout
 * listener that redraws when the view's size changes. The posted draw and the listener share the
 * cached measuredWidth and measuredHeight, so a redraw happens only when the measured size differs
 * from the last drawn size. For lifecycle-aware activities, the listener is unregistered on
 * ON_DESTROY.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.watermark

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatWatermark
import com.alibaba.taurus.im.utils.SecurityUtil
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine

@RegisterPlugin("chat_message_watermark_plugin")
open class ChatWatermarkPlugin : EpChatWatermark {

    /**
     * Set by onConversationChanged. While it is null, applyWatermark does nothing.
     */
    private var conversation: Conversation? = null
    /**
     * Size at the last draw, starting at 0x0. A first measurement of 1080x1920 differs from it and
     * triggers a draw, but a view that still measures 0x0 matches it and is skipped.
     */
    private var measuredWidth = 0
    private var measuredHeight = 0
    /**
     * Kept in a field so the ON_DESTROY observer can remove it. The observer reads this field when
     * it fires, so it removes whichever listener was assigned last.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * A null model passes a null id. A missing service leaves conversation null, which makes
     * applyWatermark do nothing.
     */
    override fun onConversationChanged(model: com.alibaba.dingtalk.im.openservice.model.Conversation?) {
        val service = IMEngine.getIMService(ConversationService::class.java)
        conversation = service?.getConversationFromMemory(model?.id)
    }

    override fun applyWatermark(activity: Activity, watermarkView: View) {
        val conversation = conversation ?: return
        // tag 为 4 的会话是密聊
        val module = if (conversation.tag() == 4L) "secretChat" else "chat"
        if (AndTools.isActivityAlive(activity)) {
            watermarkView.visibility = View.VISIBLE
            // Deferring the first draw to a later UI loop pass lets it normally see measured sizes
            // instead of the 0x0 of an unlaid-out view.
            watermarkView.post {
                redrawWatermark(
                    activity,
                    watermarkView,
                    this,
                    module
                )
            }
            // 水印视图尺寸变化时重新绘制
            layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (AndTools.isActivityAlive(activity)) {
                        // Each layout pass lands here. Only a real size change gets through, for
                        // example 1080x1920 turning into 1920x1080 after rotation.
                        if ((watermarkView.measuredHeight == measuredHeight) && watermarkView.measuredWidth == measuredWidth) {
                            return
                        }
                        // The cache is updated before drawing, so repeated layout passes at this
                        // size return early.
                        watermarkView.let {
                            measuredWidth = it.measuredWidth
                            measuredHeight = it.measuredHeight
                            SecurityUtil.drawWaterMask(activity, watermarkView, module)
                        }
                    }
                }
            }
            watermarkView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            // Activities that are not a LifecycleOwner get no cleanup, and their listener stays
            // registered.
            if (activity is LifecycleOwner) {
                (activity as LifecycleOwner).lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        watermarkView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                    }
                })
            }
        }
    }

    /**
     * Uses the same size check as the layout listener. targetPlugin is always this from
     * applyWatermark, so both paths share one cache.
     */
    private fun redrawWatermark(
        activity: Activity,
        watermarkView: View,
        targetPlugin: ChatWatermarkPlugin,
        module: String
    ) {
        if (AndTools.isActivityAlive(activity)) {
            if ((watermarkView.measuredHeight == targetPlugin.measuredHeight) && watermarkView.measuredWidth == targetPlugin.measuredWidth) {
                return
            }
            watermarkView.let {
                targetPlugin.measuredWidth = it.measuredWidth
                targetPlugin.measuredHeight = it.measuredHeight
                SecurityUtil.drawWaterMask(activity, watermarkView, module)
            }
        }
    }
}
