/*
 * Swaps the content shown in one shared float view. The previous content view is detached and the
 * new one attached, then its onShow runs and the window is shown again. Clicks are forwarded to
 * the current content's listener.
 */
package com.alibaba.taurus.videoplayer.api.floating

import com.alibaba.dinggov.DinggovAppContext

/**
 * 悬浮窗session管理类
 * 对外入口类，只需要调用showFloating 和 hideFloating 即可
 */
object FloatingSessionManager {
    private var sessionId: String? = null
    private var currentContent: AbstractContentView? = null
    private val floatView = MeetingFloatView(DinggovAppContext.getApplication())


    fun getSessionId(): String? {
        return sessionId
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun showFloating(content: AbstractContentView?) {
        // Null content, or content whose view is null, leaves the current floating state
        // untouched.
        if (content?.getContentView() == null) return;
        currentContent?.getContentView()?.let { floatView.removeView(it) }
        currentContent = content
        // Hiding removes the window first, so the following show attaches it again with the new
        // child in place.
        floatView.hide()
        floatView.addView(content?.getContentView())
        content?.onShow()
        floatView.show()
        floatView.setOnClickListener {
            currentContent?.mFloatingClickListener?.onClick()
        }
    }

    // 悬浮窗隐藏
    fun hideFloating() {
        currentContent?.onHide()
        floatView.hide()
    }
}
