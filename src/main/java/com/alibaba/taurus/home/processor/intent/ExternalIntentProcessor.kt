/*
 * Passes every intent to `ExternalEntranceUtils.handleExternalIntent` and forwards its boolean
 * result as continueExecution, with isAsync false and the intent unchanged. If that call throws,
 * the exception is logged and the callback receives false.
 */
package com.alibaba.taurus.home.processor.intent

import android.content.Context
import android.content.Intent
import com.alibaba.taurus.external.ExternalEntranceUtils
import com.alibaba.taurus.home.HomeLogger

/**
 * 外部接入处理器
 * 
 * 功能说明：
 * - 处理外部应用的Intent调用
 */
class ExternalIntentProcessor : IntentProcessor {

    override fun getTag(): String = "ExternalIntentProcessor"

    override fun getHookPoint(): String = "onCreate"

    override fun shouldHandle(context: Context, intent: Intent): Boolean {
        return true
    }

    override fun process(
        context: Context,
        intent: Intent,
        callback: (continueExecution: Boolean, isAsync: Boolean, modifiedIntent: Intent) -> Unit
    ) {
        try {
            // The callback is invoked whenever the utility calls this lambda with its handled
            // flag.
            ExternalEntranceUtils.handleExternalIntent(context, intent) {
                handled -> callback(handled, false, intent)
            }
        } catch (e: Exception) {
            HomeLogger.logException(getTag(), "process exception", e)
            callback(false, false, intent)
        }
    }
}
