/*
 * Contract for one chain step: hook point and tag select and order it, shouldHandle gates it, and
 * process reports back through its callback.
 */
package com.alibaba.taurus.home.processor.intent

import android.content.Context
import android.content.Intent

interface IntentProcessor {

    fun getHookPoint(): String

    fun getTag(): String

    fun shouldHandle(context: Context, intent: Intent): Boolean

    fun process(
        context: Context,
        intent: Intent,
        callback: (interrupt: Boolean, finish: Boolean, intent: Intent) -> Unit
    )
}
