/*
 * Central logger. logDebug writes to Logcat in debug mode, and trace also forwards each message to
 * the logger held in LooperMemTracker's config.
 */
package com.alibaba.health.memory.monitor.base

import android.util.Log
import com.alibaba.doraemon.Doraemon

object Logger : ILogger {
    fun logDebug(tag: String, msg: String) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.i(tag, msg)
        }
    }

    override fun trace(tag: String, msg: String) {
        super.trace(tag, msg)

        LooperMemTracker.getConfig().logger.trace(tag, msg)
    }
}
