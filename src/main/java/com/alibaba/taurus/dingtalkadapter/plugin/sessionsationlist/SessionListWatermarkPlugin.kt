/*
 * Draws a security watermark over a session list view and draws it again whenever the view's
 * measured size changes. applyWatermark picks the module id, runs one check after the view is
 * posted and adds a global layout listener for later layouts. Both paths share one-element width
 * and height arrays, so a size that was already drawn is skipped. Each of the three methods
 * returns early once the activity is no longer alive.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.activities.BurnChatSessionListActivity
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionListWatermark
import com.alibaba.taurus.im.utils.SecurityUtil

@RegisterPlugin("chat_sessionlist_watermark_plugin")
open class SessionListWatermarkPlugin: EpSessionListWatermark {
    override fun applyWatermark(activity: Activity, view: View) {
        if (!AndTools.isActivityAlive(activity)) {
            return
        }
        // Burn-chat session lists use the "secretChat" module id, and every other activity uses
        // "chatList".
        var watermarkModuleId = "chatList"
        if (activity is BurnChatSessionListActivity) {
            watermarkModuleId = "secretChat"
        }

        view.setVisibility(View.VISIBLE)
        // These one-element arrays act as mutable boxes that the posted runnable and the listener
        // both read and update. They start at 0, so the first nonzero measurement triggers a draw.
        val widthArray = intArrayOf(0)
        val heightArray = intArrayOf(0)
        view.post(Runnable { updateWatermarkOnPost(activity, view, heightArray, widthArray, watermarkModuleId) })

        // This runs on every layout pass. For example, after a 1080x1920 view has been drawn,
        // later passes at 1080x1920 return early, while a change to 1080x1600 draws the watermark
        // again.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateWatermarkOnLayout(activity, view, heightArray, widthArray, watermarkModuleId)
            }
        })
    }

    private fun updateWatermarkOnPost(
        activity: Activity,
        view: View,
        heightArray: IntArray,
        widthArray: IntArray,
        moduleId: String?
    ) {
        if (!AndTools.isActivityAlive(activity)) {
            return
        }
        // Redraw only when the measured size has changed
        if (view.measuredHeight == heightArray[0] && view.measuredWidth == widthArray[0]) {
            return
        }
        widthArray[0] = view.measuredWidth
        heightArray[0] = view.measuredHeight
        SecurityUtil.drawWaterMask(activity, view, moduleId)
    }

    private fun updateWatermarkOnLayout(
        activity: Activity,
        view: View,
        heightArray: IntArray,
        widthArray: IntArray,
        moduleId: String?
    ) {
        if (!AndTools.isActivityAlive(activity)) {
            return
        }
        if (view.measuredHeight == heightArray[0] && view.measuredWidth == widthArray[0]) {
            return
        }
        widthArray[0] = view.measuredWidth
        heightArray[0] = view.measuredHeight
        SecurityUtil.drawWaterMask(activity, view, moduleId)
    }
}
