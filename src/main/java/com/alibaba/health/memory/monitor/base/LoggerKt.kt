/*
 * Runs the block only in Doraemon debug mode and discards its Int result.
 */
@file:JvmName("LoggerKt")

package com.alibaba.health.memory.monitor.base

import com.alibaba.doraemon.Doraemon

inline fun runIfDebug(crossinline block: () -> Int) {
    if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
        block()
    }
}
