/*
 * Shows a full-screen loading activity from anywhere in the app, and later dismisses or cancels
 * it. show() and dismiss() move onto the main thread, so the showing flag and the stored cancel
 * listener are only changed there. show() does nothing unless the app tracker reports state 1, and
 * a second show() before dismiss() is ignored. Back presses in TaurusLoadingActivity call
 * cancel(), which notifies the listener and then runs the same dismissal path.
 */
package com.alibaba.taurus.uikit.loading

import android.content.Intent
import android.app.Activity
import android.os.Looper
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.ThreadPool

object TaurusLoading {
    /**
     * Set before the activity starts and cleared at the start of dismissal, so it tracks requests,
     * not whether the activity is visible.
     */
    private var showing = false
    private var cancelListener: OnCancelListener? = null

    fun show() {
        show(null)
    }

    fun show(cancelListener: OnCancelListener?) {
        if (isMainThread()) {
            showActivity(cancelListener)
        } else {
            ThreadPool.getMainHandler().post { showActivity(cancelListener) }
        }
    }

    fun dismiss() {
        if (isMainThread()) {
            dismissActivity()
        } else {
            ThreadPool.getMainHandler().post { dismissActivity() }
        }
    }

    private fun isMainThread(): Boolean {
        val looper = Looper.getMainLooper()
        return looper.thread == Thread.currentThread()
    }

    private fun showActivity(cancelListener: OnCancelListener?) {
        if (showing) {
            GDLogUtil.warn("Utils", "TaurusLoading", "do not call show() twice!")
            return
        }
        // state 1: app is in the foreground
        if (AppStateTracker.getInstance().appState == 1) {
            showing = true
            this.cancelListener = cancelListener
            val intent = Intent(
                DinggovAppContext.getApplication(),
                TaurusLoadingActivity::class.java
            )
            // Needed because the start goes through the application context, which has no task of
            // its own.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            DinggovAppContext.getApplication().startActivity(intent)
        } else {
            GDLogUtil.warn("Utils", "TaurusLoading", "app is not foreground, so won't show loading")
        }
    }

    private fun dismissActivity() {
        if (!showing) {
            GDLogUtil.warn("Utils", "TaurusLoading", "do not call dismiss() twice!")
            return
        }
        // Cleared before the top-activity check, so a later show() is accepted even when the
        // activity could not be finished here.
        showing = false
        val topActivityMirror: Activity? =
            AppStateTracker.getInstance().topActivity?.get()
        if (topActivityMirror is TaurusLoadingActivity) {
            cancelListener = null
            topActivityMirror.finish()
        } else {
            GDLogUtil.warn(
                "Utils", "TaurusLoading",
                "TaurusLoadingActivity is not disappear, so won't dismiss loading"
            )
        }
    }

    fun cancel() {
        if (cancelListener != null) {
            cancelListener!!.onCancel()
        }
        dismissActivity()
    }

    interface OnCancelListener {
        fun onCancel()
    }
}
