package com.alibaba.taurus.avmeeting.impl.floating

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/**
 * The meeting's floating window: one view at a time, drawn over other apps at the screen's right
 * edge, and only with the right to draw over other apps.
 */
object FloatingManager {
    private var shownView: View? = null

    /** Below Android 6 the right is granted at install, so it counts as given. */
    fun hasPermission(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    /** Replaces the view shown before; without the right nothing is shown and false is returned. */
    fun show(context: Context, view: View, width: Int, height: Int): Boolean {
        hide(context)
        if (!hasPermission(context)) {
            MeetingLogger.logError(TAG, "no overlay permission, floating window not shown")
            return false
        }
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(width, height, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        windowManager(context).addView(view, params)
        shownView = view
        return true
    }

    fun hide(context: Context) {
        val view = shownView ?: return
        shownView = null
        try {
            windowManager(context).removeView(view)
        } catch (e: IllegalArgumentException) {
            MeetingLogger.logError(TAG, "floating view already removed")
        }
    }

    fun isShowing(): Boolean = shownView != null

    private fun windowManager(context: Context) =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}
