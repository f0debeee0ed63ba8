/*
 * A LinearLayout whose width is capped at the chat_item_max_width dimension during measurement.
 */
package com.alibaba.android.dingtalkim.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkui.utils.ContextUtils

class ChatItemMaxWidthLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Only the size is clamped and the parent's measure mode is kept. For example, an offer of
     * 1080px against a 600px cap is measured as 600 with the same mode, and the height spec passes
     * through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec)
                    .coerceAtMost(ContextUtils.getDimensionPixelSize(R.dimen.chat_item_max_width))
                , MeasureSpec.getMode(widthMeasureSpec)
            ), heightMeasureSpec
        )
    }
}
