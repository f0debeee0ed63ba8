package com.alibaba.taurus.avmeeting.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.taurus.avmeeting.impl.R

/**
 * The line over the meeting's video that says who is talking (the text TalkingManager builds), or
 * that nobody is.
 */
class SpeakTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        showNoTalk()
    }

    fun showTalkingInfo(content: String?) {
        text = content
    }

    fun showNoTalk() {
        setText(R.string.avmeeting_no_one_talking)
    }
}
