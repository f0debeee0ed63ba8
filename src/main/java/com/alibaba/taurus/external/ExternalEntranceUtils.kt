/*
 * Rewrites intents flagged by a marker extra into standard data and type fields, then routes them
 * through registered processor plugins that may claim them. handleExternalIntent fetches the
 * processors, ordered by descending priority, and if any exist runs them one at a time on a worker
 * thread. Each processor is posted to the main looper while the worker blocks on a semaphore until
 * that processor declines or reports a result. The first true result stops the chain, and the
 * caller's callback then gets true on the main looper; it gets false when all processors decline
 * or the wait is interrupted.
 */
package com.alibaba.taurus.external

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.framework.model.ExternalIntentProcessor
import com.alibaba.taurus.framework.plugin.PluginManager
import com.alibaba.taurus.home.HomeLogger
import com.alibaba.taurus.support.utils.SupportLog
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

/**
 * externalIntent拦截过程
 */
object ExternalEntranceUtils {

    /**
     * Boolean marker extra; convertIntent rewrites nothing unless it is true.
     */
    const val EXTRA_IS_BEST = "ZhEnGWuDiNgDiNgIsBeSt"

    const val EXTRA_INTENT_TYPE = "ZhEnGWuDiNgDiNgInTeNtTyPe"

    private const val TAG = "ExternalEntranceUtils"

    private fun isFromExternal(intent: Intent): Boolean {
        return intent.getBooleanExtra(EXTRA_IS_BEST, false)
    }

    /**
     * 将外链Intent中的uri和type进行转换，变为统一格式
     */
    fun convertIntent(intent: Intent): Intent {
        if (isFromExternal(intent)) {
            HomeLogger.logError(TAG, "intent from external $intent")
            try {
                // When both the URI extra and the type extra are present, setDataAndType is used
                // because setting data or type alone on an Intent clears the other field.
                if (!intent.getStringExtra("NTeRQWvye18AkPd6G").isNullOrBlank()
                    && !intent.getStringExtra(EXTRA_INTENT_TYPE).isNullOrBlank()
                ) {
                    intent.setDataAndType(
                        Uri.parse(intent.getStringExtra("NTeRQWvye18AkPd6G")),
                        intent.getStringExtra(EXTRA_INTENT_TYPE)
                    )
                    intent.removeExtra("NTeRQWvye18AkPd6G")
                    intent.removeExtra(EXTRA_IS_BEST)
                    intent.removeExtra(EXTRA_INTENT_TYPE)
                } else if (!intent.getStringExtra("NTeRQWvye18AkPd6G")
                        .isNullOrBlank()
                ) {
                    // With only the URI extra present, data is set and the marker is removed, and
                    // the blank type extra is left in place.
                    intent.data = Uri.parse(intent.getStringExtra("NTeRQWvye18AkPd6G"))
                    intent.removeExtra("NTeRQWvye18AkPd6G")
                    intent.removeExtra(EXTRA_IS_BEST)
                } else if (!intent.getStringExtra(EXTRA_INTENT_TYPE).isNullOrBlank()) {
                    // With only the type extra present, type is set and that extra removed, but
                    // the marker extra stays; with neither extra the intent comes back unchanged
                    // apart from the log line.
                    val type = intent.getStringExtra(EXTRA_INTENT_TYPE)
                    intent.type = type
                    intent.removeExtra(EXTRA_INTENT_TYPE)
                }
            } catch (e: Exception) {
                HomeLogger.logException(TAG, "convertIntent exception", e)
                // Failures are rethrown only when isDebug reports true; otherwise the intent is
                // returned with whatever changes were made before the exception.
                if (DinggovAppContext.isDebug()) {
                    throw e
                }
            }
        }
        return intent
    }

    fun handleExternalIntent(
        context: Context,
        intent: Intent,
        callback: (Boolean) -> Unit
    ) {
        // Copies the URI extra into data without removing any extras, so processors still see the
        // marker and the original extra.
        if (intent.getBooleanExtra(EXTRA_IS_BEST, false)) {
            if (!intent.getStringExtra("NTeRQWvye18AkPd6G").isNullOrBlank()) {
                intent.data = Uri.parse(intent.getStringExtra("NTeRQWvye18AkPd6G"))
            }
        }
        //没有注册的处理器，不拦截
        if (sortedProcessors.isNotEmpty()) {
            SupportLog.logInfo(TAG, "processors size" + sortedProcessors.size)
            // Work moves off the caller's thread because runProcessors blocks while it waits for
            // each processor.
            AndTools.newWorker("handleExternalIntent").start {
                runProcessors(context, intent, callback)
            }
        } else {
            // With no processors the callback runs at once on the calling thread, whereas every
            // other path posts it to the main looper.
            callback(false)
        }
    }

    private fun runProcessors(
        context: Context,
        intent: Intent,
        callback: (Boolean) -> Unit,
    ) {
        // Written by dispatchToProcessor on the main thread and read by the worker after each
        // wait, so it holds the most recent processor's result.
        val hasIntercepted = AtomicBoolean(false)
        // Starts with zero permits, so each acquire waits until the current processor's dispatch
        // releases one.
        val semaphore = Semaphore(0)
        val processors = sortedProcessors
        processors.forEach {
            SupportLog.logInfo(TAG, "processor name:" + it.javaClass.name)
            // canHandle and handle run on the main looper for one processor at a time, because the
            // worker posts the next one only after the semaphore is released.
            MainLooperHandler.getInstance().post {
                dispatchToProcessor(
                    it,
                    context,
                    intent,
                    semaphore,
                    hasIntercepted
                )
            }
            try {
                semaphore.acquire()
            } catch (e: InterruptedException) {
                SupportLog.logException(TAG, "semaphore is interrupt", e)
                //有异常中断不拦截
                MainLooperHandler.getInstance().post {
                    notifyInterrupted(callback)
                }
                return
            }
            // Stops at the first processor that reports true, so processors with lower priority
            // are never consulted.
            if (hasIntercepted.get()) {
                //返回处理结果
                MainLooperHandler.getInstance().post {
                    notifyIntercepted(callback)
                }
                return
            }
        }
        //无一处理，路由默认处理
        SupportLog.logInfo(TAG, "no processor process")
        MainLooperHandler.getInstance().post {
            notifyNoProcessor(callback)
        }
    }

    private fun dispatchToProcessor(
        processor: ExternalIntentProcessor,
        context: Context,
        intent: Intent,
        semaphore: Semaphore,
        hasIntercepted: AtomicBoolean,
    ) {

        // A processor that declines releases the permit at once, so the worker moves on to the
        // next.
        if (!processor.canHandle(context, intent)) {
            SupportLog.logInfo(TAG, "do not handleIntent")
            semaphore.release()
            return
        }
        // The worker stays blocked until handle invokes this callback, so each processor must call
        // it once whether or not it intercepts.
        processor.handle(context, intent) { result ->
            SupportLog.logInfo(TAG, "result:$result")
            hasIntercepted.set(result)
            semaphore.release()
        }
    }

    /**
     * 中断
     */
    private fun notifyInterrupted(callback: (Boolean) -> Unit) {
        callback(false)
    }

    /**
     * 已拦截
     */
    private fun notifyIntercepted(callback: (Boolean) -> Unit) {
        callback(true)
    }

    /**
     * 无处理器
     */
    private fun notifyNoProcessor(callback: (Boolean) -> Unit) {
        callback(false)
    }

    /**
     * 从注册的插件中获取外链处理器，按照优先级排序
     */
    private val sortedProcessors: List<ExternalIntentProcessor>
        get() {
            // Rebuilt on every read: the plugins are copied into a new list before sorting, so the
            // registry's own collection is not reordered.
            val processors = PluginManager
                .getPlugins(ExternalIntentProcessor::class.java)
            return ArrayList(processors).apply {
                sortWith { o1, o2 ->
                    compareByPriority(o1, o2)
                }
            }
        }

    private fun compareByPriority(
        o1: ExternalIntentProcessor,
        o2: ExternalIntentProcessor,
    ): Int {
        // Higher priority sorts first; for priorities 3 and -2, o2 minus o1 gives -5, which places
        // 3 ahead of -2.
        return o2.getPriority() - o1.getPriority()
    }
}
