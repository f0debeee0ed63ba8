/*
 * A RelativeLayout whose measured width never exceeds the chat_item_max_width dimension.
 */
package com.alibaba.android.dingtalkim.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkui.utils.ContextUtils

class ChatItemMaxWidthRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The size is clamped to the cap and the mode is always set to AT_MOST, even if the parent
     * sent EXACTLY. A 1080px exact offer with a 600px cap therefore becomes at most 600.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec)
                    .coerceAtMost(ContextUtils.getDimensionPixelSize(R.dimen.chat_item_max_width))
                , MeasureSpec.AT_MOST
            ), heightMeasureSpec
        )
    }
}
