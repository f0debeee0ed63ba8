/*
 * A FrameLayout banner, hidden until showAction stores a callback, that lets the user end screen
 * sharing. Tapping the finish text opens the screen-share dialog. The block handed to that dialog
 * hides the view and calls the stored callback's onFinish. Detaching from the window drops the
 * callback, so a later dialog block finds nothing to call.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget.notification

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.alimeeting.uisdk.showScreenShareStartDialog
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

class TaurusScreenShareActionView : FrameLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, R.layout.layout_screen_share_action_view, this)
        findViewById<View>(R.id.tv_finish).setOnClickListener {
            MeetingLogger.logError(tag, "finish click")
            // The dialog needs a FragmentActivity, so with any other Context the tap is only
            // logged and nothing is shown.
            if (context is FragmentActivity) {
                showScreenShareStartDialog(context as FragmentActivity) {
                    visibility = GONE
                    actionCallBack?.onFinish()
                }
            }
        }
        visibility = GONE
    }

    private val tag = "TaurusScreenShareActionView"

    private var actionCallBack: ActionCallBack? = null

    fun showAction(actionCallBack: ActionCallBack?) {
        // A null callback leaves both visibility and any previously stored callback unchanged.
        if (null == actionCallBack) {
            return
        }
        this.visibility = VISIBLE
        this.actionCallBack = actionCallBack
    }

    interface ActionCallBack {
        fun onFinish()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        actionCallBack = null
    }
}
