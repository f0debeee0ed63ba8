/*
 * Logging hook whose default trace writes to Logcat at info level only when Doraemon reports debug
 * mode.
 */
package com.alibaba.health.memory.monitor.base

import android.util.Log
import com.alibaba.doraemon.Doraemon

interface ILogger {
    fun trace(tag: String, msg: String) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.i(tag, msg)
        }
    }
}
