/*
 * Adds and removes a view as a system overlay window through the application's WindowManager. A
 * single showing flag, shared by every caller, tracks whether a view is attached. show adds the
 * view only when overlay drawing is permitted, and hide removes it only while that flag is set.
 */
package com.alibaba.taurus.videoplayer.api.floating

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.videoplayer.api.util.PlayerLogger

/**
 * 音视频会议类型的悬浮窗统一管理类
 */
object FloatingManager {
    private var windowManager: WindowManager? = null
    private var showing = false
    private var tag = "FloatingManager"

    /**
     * Below Android M overlays need no runtime grant, so the check returns true there.
     */
    private fun checkOverlayPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(DinggovAppContext.getApplication())
        }
        return true
    }

    @JvmStatic
    private fun reset() {}

    fun show(floatView: View, windowLayoutParams: WindowManager.LayoutParams) {
        if (checkOverlayPermission()) {
            PlayerLogger.error(tag, "has float permission, show system window")
            windowManager = getWindowManager(DinggovAppContext.getApplication())
            addViewToWindow(floatView, windowLayoutParams)
        } else {
            // Without permission nothing is added and showing stays false, so a later hide does
            // nothing.
            PlayerLogger.error(tag, "has no permission, show app-inner float")
        }
    }

    fun hide(floatView: View) {
        if (windowManager != null && showing) {
            try {
                // The flag is cleared before removeView, so a removal that throws still leaves the
                // manager treating the view as hidden.
                showing = false
                windowManager!!.removeView(floatView)
            } catch (e: Exception) {
                PlayerLogger.verboseWithThrowable(tag, "hideFloating exception", e)
            }
        }
    }


    private fun addViewToWindow(
        view: View,
        params: WindowManager.LayoutParams
    ) {
        // One flag covers all views: while any view is shown, adding another returns here without
        // effect.
        if (showing) {
            return
        }
        if (windowManager == null) {
            windowManager = getWindowManager(DinggovAppContext.getApplication())
        }
        try {
            windowManager?.addView(view, params)
            // Set only after addView returns, so a failed add leaves the next show free to try
            // again.
            showing = true
            PlayerLogger.verbose(tag, "addViewToWindow")
        } catch (e: Exception) {
            PlayerLogger.verboseWithThrowable(tag, "addViewToWindow failed", e)
        }
    }

    fun isShowing(): Boolean {
        return showing
    }

    private fun getWindowManager(context: Context): WindowManager {
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
}
