/*
 * Holds a message tail's type and URL, and turns the type into styled display text. Each read of
 * tailContent picks string resources for the current type and passes them to getTailContent. That
 * method appends the highlighted text after an optional plain prefix and colors only the
 * highlighted range. tailUrl is stored alongside the type but plays no part in building the text.
 * The class implements Serializable with a fixed serialVersionUID.
 */
package com.alibaba.android.dingtalkim.chat.msgtail.bean

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkui.utils.ContextUtils
import java.io.Serializable

class MsgTailObject (var tailTypeEnum: TailTypeEnum?, var tailUrl: String?) : Serializable {

    /**
     * Computed property with no backing field: every read looks up the resources again and builds
     * a new SpannableStringBuilder. It returns null when tailTypeEnum is null.
     */
    val tailContent: CharSequence?
        get() {
            var tailContent: CharSequence? = null
            if (tailTypeEnum != null) {
                // Each of the four enum constants has a branch. The empty else branch leaves the
                // result null.
                when (tailTypeEnum) {
                    TailTypeEnum.WatermarkClockIn -> {
                        val tailHighLight = ContextUtils.getString(R.string.dt_watermark_checkin_message_tail)
                        tailContent = getTailContent(null, tailHighLight)
                    }

                    TailTypeEnum.ClockInTogether -> {
                        val clockInTextBeforeKeyWord = ContextUtils.getString(R.string.dt_im_msg_tail_checkin_together_prefix)
                        val clockInMsgTailKeyWord = ContextUtils.getString(R.string.dt_im_msg_tail_checkin_together_highlight)
                        tailContent = getTailContent(clockInTextBeforeKeyWord, clockInMsgTailKeyWord)
                    }

                    TailTypeEnum.GoodNews -> {
                        val goodNewsReferTagText = ContextUtils.getString(R.string.dt_emotion_tail_from)
                        val goodNewsReferTag = ContextUtils.getString(R.string.dt_im_good_news_refer_comment)
                        tailContent = getTailContent(goodNewsReferTagText, goodNewsReferTag)
                    }
                    TailTypeEnum.RichText -> {
                        val tag = ContextUtils.getString(R.string.dt_message_richtext)
                        // RichText is the only case that passes an explicit color. The other cases
                        // pass the default 0 and end up orange.
                        tailContent = getTailContent(null, tag, ContextUtils.getColor(R.color.ui_common_level3_base_color))
                    }
                    else -> {
                    }
                }
            }

            return tailContent
        }

    //私有方法，专门用于统一生成标签文案
    private fun getTailContent(
        textBefore: String?,
        highLightText: String,
        highLightColor: Int = 0
    ): CharSequence {
        var tailContent: SpannableStringBuilder
        val beforeLength: Int
        val highLightTextStart: Int
        // The highlight starts where the prefix ends. With a 5-character prefix and a 1-character
        // highlight, the span covers offsets 5 to 6. Without a prefix it starts at 0.
        if (textBefore != null) {
            tailContent = SpannableStringBuilder(textBefore)
            beforeLength = textBefore.length
            highLightTextStart = beforeLength
        } else {
            tailContent = SpannableStringBuilder()
            beforeLength = 0
            highLightTextStart = beforeLength
        }

        tailContent.append(highLightText)
        // 0 means no color was given, so a caller cannot ask for the color int 0; it is replaced
        // by orange.
        val resultHighLightColor = if (highLightColor == 0) ContextUtils.getColor(R.color.ui_common_orange1_color) else highLightColor
        val foregroundColorSpan = ForegroundColorSpan(resultHighLightColor)
        // The span runs to the builder's full length, so it covers only the appended highlight.
        // With INCLUSIVE_EXCLUSIVE, text inserted at the span start takes the color and text
        // appended at the end does not.
        tailContent.setSpan(foregroundColorSpan, highLightTextStart, tailContent.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return tailContent
    }

    companion object {
        /**
         * Java serialization compares this value when reading a stored instance back.
         */
        private const val serialVersionUID = -1829975967079572272L
    }
}
