/*
 * Base for floating-window content: a meeting SDK callback that also supplies the root View and
 * show/hide hooks, plus a click listener that must be registered before it is read, since reading
 * an unset lateinit throws.
 */
package com.alibaba.taurus.avmeeting.impl.floating

import android.view.View
import com.obravex.meeting.api.AMSDKMeetingCallBack

abstract class AbstractContentView : AMSDKMeetingCallBack() {

    lateinit var floatingClickListener: FloatingClickListener

    fun registerFloatingClickListener(listener: FloatingClickListener) {
        this.floatingClickListener = listener
    }

    abstract fun getContentView(): View

    abstract fun show()

    abstract fun hide()

    interface FloatingClickListener {
        fun onFloatingClick()
    }
}
