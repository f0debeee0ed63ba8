/*
 * A label that turns call and approval states into a styled badge by setting its text, text color
 * and background together. Strings come from the application context, while colors come from this
 * view's resources. Each handled case sets all three properties, so a later call fully replaces
 * the earlier badge.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.avmeeting.impl.R

class CallStateTextView : TextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Matching is exact and case-sensitive. "online", null and any unlisted string leave the text
     * and style untouched, so the badge keeps showing whatever was set before.
     */
    fun updateState(state: String?){
        when(state){
            "online" -> {
            }
            "leave" -> {
                text = DinggovAppContext.getApplication().getString(R.string.meeting_message_left)
                setTextColor(resources.getColor(R.color.avmeeting_text_color_half_white))
                setBackgroundResource(R.drawable.avmeeting_bg_rect_halfwhite)
            }
            "calling"-> {
                text = DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_callling)
                setTextColor(resources.getColor(R.color.taurusColorBlue))
                setBackgroundResource(R.drawable.avmeeting_bg_rect_blue)
            }
            "notAnswer" -> {
                text = DinggovAppContext.getApplication().getString(R.string.meeting_message_not_accept)
                setTextColor(resources.getColor(R.color.taurusColorRed))
                setBackgroundResource(R.drawable.avmeeting_bg_rect_red)
            }
            else ->{

            }
        }
    }

    /**
     * true shows the agree string in blue on the blue background, and false shows the reject
     * string in gray on the gray one. Either call replaces any badge set by updateState.
     */
    fun updateApproveState(isApprove: Boolean){
        if (isApprove){
            text = DinggovAppContext.getApplication().getString(R.string.avmeeting_live_approve_agree)
            setTextColor(resources.getColor(R.color.avmeeting_text_color_blue))
            setBackgroundResource(R.drawable.avmeeting_bg_rect_blue)
        }else {
            text = DinggovAppContext.getApplication().getString(R.string.avmeeting_live_approve_reject)
            setTextColor(resources.getColor(R.color.avmeeting_text_color_gray))
            setBackgroundResource(R.drawable.avmeeting_bg_rect_gray)
        }
    }
}
