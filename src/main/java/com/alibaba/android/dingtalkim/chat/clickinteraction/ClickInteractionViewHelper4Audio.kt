/*
 * Shows the audio-to-text tip and rate controls inside a voice message's click-interaction layout.
 * onViewInflated caches the tip, divider and rate views. showTip and the two listener setters ask
 * for inflation while their view is still null. Then, only when isEnabled, they make the group
 * visible through hideInteraction and wire the listeners. hideTip hides the three views, plus
 * either the separator or the whole interaction view depending on isCompact.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction

import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable
import com.alibaba.android.dingtalkui.utils.ContextUtils

/**
 * @Desc 语音消息点击交互
 */
internal class ClickInteractionViewHelper4Audio : ClickInteractionChatViewHelper() {

    /**
     * Null until onViewInflated runs; every use goes through ?. so calls made before inflation
     * change nothing.
     */
    private var tipTextView: TextView? = null
    private var dividerView: View? = null
    private var rateTextView: TextView? = null

    init {
        // viewId is the layout id the setters below pass to inflateInteraction.
        viewId = R.id.layout_click_interaction
    }

    override fun onViewInflated(clickInteractionLayout: View) {
        super.onViewInflated(clickInteractionLayout)
        tipTextView = clickInteractionLayout.findViewById(R.id.chatting_auto_audio_to_text_tip_tv) as TextView?
        dividerView = clickInteractionLayout.findViewById(R.id.divider_audio_to_text_action)
        rateTextView = clickInteractionLayout.findViewById(R.id.chatting_auto_audio_to_text_rate_tv) as TextView?
    }

    override val isTipVisible: Boolean
        get() {
            return tipTextView?.visibility == View.VISIBLE
        }

    override fun hideTip() {
        if (!isEnabled) {
            return
        }
        tipTextView?.visibility = View.GONE
        dividerView?.visibility = View.GONE
        rateTextView?.visibility = View.GONE
        // In compact mode the interaction view stays shown and only the separator is hidden;
        // otherwise the whole interaction view goes.
        if (isCompact) {
            clickActionSeparator?.visibility = View.GONE
        } else {
            interactionView?.visibility = View.GONE
        }
    }

    override fun setTipClickListener(listener: View.OnClickListener?) {
        // Inflation is requested before the isEnabled check, so it happens even when the helper is
        // disabled.
        if (tipTextView == null) {
            inflateInteraction(viewId)
        }
        if (!isEnabled) {
            return
        }
        hideInteraction()
        tipTextView?.setOnClickListener(listener)
    }

    override fun setRateClickListener(listener: View.OnClickListener?) {
        if (rateTextView == null) {
            inflateInteraction(viewId)
        }
        if (!isEnabled) {
            return
        }
        hideInteraction()
        rateTextView?.setOnClickListener(listener)
    }

    /**
     * 显示交互布局及语音转文字相关控件
     */
    private fun hideInteraction() {
        if (!isEnabled) {
            return
        }
        interactionView?.visibility = View.VISIBLE
        tipTextView?.visibility = View.VISIBLE
        dividerView?.visibility = View.VISIBLE
        rateTextView?.visibility = View.VISIBLE
        // The separator shows only in compact mode, the same case in which hideTip hides just the
        // separator.
        clickActionSeparator?.visibility = if (isCompact) View.VISIBLE else View.GONE
    }

    override fun showTip(drawable: DtIconFontDrawable?, text: String?, textColor: Int, tipListener: View.OnClickListener?, rateListener: View.OnClickListener?) {
        if (tipTextView == null) {
            inflateInteraction(viewId)
        }
        if (!isEnabled) {
            return
        }
        hideInteraction()
        tipTextView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        tipTextView?.text = text
        // A textColor of 0 counts as no colour and falls back to the link colour, so fully
        // transparent cannot be requested.
        if (textColor != 0) {
            tipTextView?.setTextColor(textColor)
        } else {
            tipTextView?.setTextColor(ContextUtils.getColor(R.color.ui_common_link_color))
        }
        tipTextView?.setOnClickListener(tipListener)
        rateTextView?.setOnClickListener(rateListener)
    }
}
