/*
 * Schedules blank-page checks around web page lifecycle events. start() launches one background
 * HandlerThread, binds a BlankDetectHandler to it and registers lifecycleListener. From then on,
 * each page start or finish replaces any pending check with a new delayed BlankDetectTask message,
 * and a page close cancels it. Delays, scale width and benchmark are read from configuration on
 * every event, with the constants here as fallbacks.
 */
package com.alibaba.taurus.web.core.apm

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.web.core.apm.model.BlankDetectModel
import com.alibaba.taurus.web.core.open.jsapi.lifecycle.WebLifeCycleService
import com.alibaba.taurus.web.jsapi.JsApiContext
import java.lang.ref.WeakReference

object BlankScreenManager {

    const val DEFAULT_BENCHMARK = 100
    const val DEFAULT_SCALE_WIDTH = 60

    const val MAX_PIXEL_VALUE = 255

    private const val DEFAULT_TIMEOUT_MS = 5_000L

    private const val DEFAULT_SCREENSHOT_DELAY_MS = 3_000L

    @Volatile
    private var started = false

    private val detectThread: HandlerThread = HandlerThread("BlankDetectThread")

    private lateinit var handler: Handler

    /**
     * Only the first call does anything; handler must be assigned before the listener is
     * registered, since the listener uses it.
     */
    fun start() {
        if (started) {
            return
        }
        started = true
        if (!detectThread.isAlive) {
            detectThread.start()
        }
        handler = BlankDetectHandler(detectThread.looper)
        val webLifeCycleService = BundlePlatform.getService(WebLifeCycleService::class.java)
        webLifeCycleService?.addLifeCycleListener(lifecycleListener)
    }

    private val lifecycleListener: WebLifeCycleService.WebLifeCycleListener = object: WebLifeCycleService.WebLifeCycleListener {
        override fun onLifeCycleChange(action: String?, context: JsApiContext) {
            // Monitoring is on unless h5_blank_monitor_enable is something other than the exact
            // string "true"; a missing ConfigService yields null and also turns it off.
            val isEnable = BundlePlatform.getService(ConfigService::class.java)?.getStringConfigWithFallback("app_config", "h5_blank_monitor_enable", "true")
            if (!TextUtils.equals(isEnable, "true")) {
                return
            }

            val configService = BundlePlatform.getService(ConfigService::class.java)!!
            // Non-numeric config values make toLong throw here.
            val timeout = configService.getStringConfigWithFallback("tenant_config", "h5_blank_timeout", DEFAULT_TIMEOUT_MS.toString()).toLong()
            val screenshotDelay = configService.getStringConfigWithFallback("tenant_config", "h5_blank_screenshot_delay", DEFAULT_SCREENSHOT_DELAY_MS.toString()).toLong()

            when (action) {
                "h5PageStart" -> {
                    // Removing first keeps at most one check pending, so a finish before the start
                    // timeout replaces the start check; with defaults, a page finishing at 1 s is
                    // checked at 4 s instead of 5 s.
                    handler.removeMessages(BlankDetectHandler.MSG_BLANK_DETECT)
                    handler.sendMessageDelayed(buildMessage(context), (timeout).toLong())       // 首个白屏检测启动，timeout ms 后检测一次
                }
                "h5PageFinished" -> {
                    handler.removeMessages(BlankDetectHandler.MSG_BLANK_DETECT)
                    handler.sendMessageDelayed(buildMessage(context), screenshotDelay)   // 加载完成后，screenshotDelay ms 后检测一次
                }
                "h5PageClose" -> {
                    // Closing cancels any pending check; a check already running on the detect
                    // thread is not interrupted.
                    handler.removeMessages(BlankDetectHandler.MSG_BLANK_DETECT)
                }
                else -> {
                    // nothing
                }
            }
        }
    }

    private fun buildMessage(context: JsApiContext): Message {
        val configService = BundlePlatform.getService(ConfigService::class.java)!!
        val score = configService.getStringConfigWithFallback("tenant_config", "h5_blank_variance_benchmark", DEFAULT_BENCHMARK.toString())
        val scaleWidth = configService.getStringConfigWithFallback("tenant_config", "h5_blank_scale_width", DEFAULT_SCALE_WIDTH.toString())
        val message = Message.obtain()
        message.what = BlankDetectHandler.MSG_BLANK_DETECT
        // Async contexts are treated as tiny apps and keyed by appId, others by URL.
        val isTinyApp = context.async
        val path = if (isTinyApp) context.appId else context.url
        // score becomes the model's benchmark and scaleWidth its threshold, the thumbnail width
        // used by BlankDetectTask; both must parse as Int.
        val blankDetectModel = BlankDetectModel.Builder(isTinyApp, path).setScore(score.toInt()).setThreshold(scaleWidth.toInt()).setName(context.activity?.javaClass?.simpleName ?: "").build()
        // Weak references let the view and activity be collected while the message waits; the task
        // then skips detection.
        message.obj = BlankDetectTask(WeakReference(context.webView.view), WeakReference(context.activity), blankDetectModel)
        return message
    }

}
