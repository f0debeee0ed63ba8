/*
 * Runs an incoming Intent through a chain of plugin-provided IntentProcessor steps and reports one
 * combined result. process picks the processors for a hook point whose tags appear in a priority
 * map and orders them by that priority. It links them with RxJava concatMap, so each one starts
 * only after the previous one has called back. Each step receives the previous ProcessResult, and
 * once a step sets interrupt, later steps forward that result without running.
 */
package com.alibaba.taurus.home.processor.intent

import android.content.Context
import android.content.Intent

import com.alibaba.taurus.external.ExternalEntranceUtils
import com.alibaba.taurus.framework.plugin.PluginManager
import com.alibaba.taurus.home.HomeLogger

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

object IntentProcessManager {

    private const val TAG = "IntentProcessManager"

    /**
     * Startup-stage order, where smaller numbers run first: PrivacyAgreedProcessor (50) runs
     * before LoginCheckProcessor (150), which runs before SplashProcessor (180). A processor whose
     * tag is missing from the map passed to process is not run.
     */
    val startupPriorities = mapOf(
        "PrivacyAgreedProcessor" to 50,
        "PermissionCheckProcessor" to 100,
        "CheckNewVersionBeforeLoginProcessor" to 140,
        "LoginCheckProcessor" to 150,
        "LockCheckProcessor" to 175,
        "SplashProcessor" to 180
    )


    val externalPriorities = mapOf(
        "IMIntentProcessor" to 250,
        "ExternalIntentProcessor" to 300,
    )

    val postPriorities = mapOf(
        "PopWindowProcessor" to 200,
        "CheckNewVersionProcessor" to 205,
        "PrivatePermissionProcessor" to 206,
        "PadLandModeProcessor" to 210,
        "PreloadProcessor" to 220,
    )

    /**
     * callback fires once the whole chain ends, or at once with the unconverted intent if no
     * processor matches. If a selected processor never calls its own callback, the chain never
     * completes and callback is never invoked.
     */
    fun process(
        hookPoint: String,
        tagPriorityMap: Map<String, Int>,
        context: Context,
        intent: Intent,
        callback: (interrupt: Boolean, finish: Boolean, intent: Intent) -> Unit
    ) {
        // The converted intent seeds the chain, while the empty-list, error and no-emission paths
        // report the original intent.
        val targetIntent = ExternalEntranceUtils.convertIntent(intent)
        val processorList = PluginManager.getPlugins(IntentProcessor::class.java).filter {
            hookPoint == it.getHookPoint() && tagPriorityMap[it.getTag()] != null
        }
        processorList.forEach {
            if (tagPriorityMap[it.getTag()] == null) {
                throw RuntimeException("processor with tag ${it.getTag()} must register first")
            }
        }
        // Ascending sort, so with tags at 150 and 180 the 150 processor handles the intent first.
        val sortedProcessorList = processorList.sortedBy { tagPriorityMap[it.getTag()] }
        HomeLogger.logError(TAG, "sortedProcessorList size ${sortedProcessorList.size}")
        if (sortedProcessorList.isNotEmpty()) {
            // 执行到首个processor开始
            var finalProcessFunction = Observable.just(
                ProcessResult(
                    interrupt = false,
                    finish = false,
                    intent = targetIntent
                )
            )

            // Each concatMap appends one step, and a step subscribes only after the previous step
            // emits and completes, so processors run one at a time in sorted order.
            for (sortedProcessor in sortedProcessorList) {
                HomeLogger.logError(TAG, "processor ${sortedProcessor.getTag()}")
                finalProcessFunction =
                    finalProcessFunction.concatMap(createProcessFunction(context, sortedProcessor))
            }

            // Only the most recent emitted result is kept and reported on completion.
            finalProcessFunction.subscribe(object : Observer<ProcessResult> {
                private var latestResult: ProcessResult? = null

                override fun onSubscribe(d: Disposable) {
                    HomeLogger.logError(TAG, "onSubscribe, time: ${System.currentTimeMillis()}")
                }

                override fun onNext(result: ProcessResult) {
                    HomeLogger.logError(
                        TAG,
                        "onNext, time: ${System.currentTimeMillis()}, result = ${latestResult}"
                    )
                    latestResult = result
                }

                // An exception from any step ends the chain and reports no interrupt and no
                // finish, with the original intent.
                override fun onError(e: Throwable) {
                    HomeLogger.logError(
                        TAG,
                        "onError, time: ${System.currentTimeMillis()}, result = ${latestResult}"
                    )
                    callback.invoke(false, false, intent)
                }

                override fun onComplete() {
                    latestResult = latestResult ?: ProcessResult(
                        interrupt = false,
                        finish = false,
                        intent = intent
                    )
                    HomeLogger.logError(
                        TAG,
                        "onComplete, time: ${System.currentTimeMillis()}, result = ${latestResult}"
                    )
                    callback.invoke(
                        latestResult!!.interrupt,
                        latestResult!!.finish,
                        latestResult!!.intent
                    )
                }
            })
        } else {
            HomeLogger.logError(TAG, "sortedProcessorList is empty $intent")
            callback.invoke(false, false, intent)
        }
    }


    private fun createProcessFunction(
        context: Context,
        processor: IntentProcessor
    ): Function<ProcessResult, ObservableSource<ProcessResult>> {
        // Builds the step for one processor. Only interrupt is checked here, so a finish set
        // earlier is carried forward but does not stop later processors.
        return Function<ProcessResult, ObservableSource<ProcessResult>> { result ->
            return@Function Observable.create { emitter ->
                HomeLogger.logError(
                    TAG,
                    "onSubscribe, time: ${System.currentTimeMillis()} processor = ${processor.getTag()} result = $result"
                )
                // An interrupted result is forwarded unchanged, so every processor after the
                // interrupting one is skipped.
                if (result.interrupt) {
                    HomeLogger.logError(TAG, "result.interrupt = true, filter")
                    emitter.onNext(result.copy())
                    emitter.onComplete()
                } else if (processor.shouldHandle(context, result.intent)) {
                    // The step stays open until the processor invokes its callback, which it may
                    // do synchronously or later. Those values replace the previous result.
                    processor.process(context, result.intent) { interrupt, finish, intent ->
                        HomeLogger.logError(TAG, "processor finish")
                        emitter.onNext(
                            ProcessResult(
                                interrupt = interrupt,
                                finish = finish,
                                intent = intent
                            )
                        )
                        emitter.onComplete()
                    }
                } else {
                    // A processor that declines the intent leaves the previous result as it is.
                    HomeLogger.logError(TAG, "do not handle filter")
                    emitter.onNext(result.copy())
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * Value passed between steps: interrupt stops later processors, finish reaches the final
     * callback, and intent is what the next step sees.
     */
    data class ProcessResult(
        val interrupt: Boolean,
        val finish: Boolean,
        val intent: Intent
    ) {
        override fun toString(): String {
            return "ProcessResult: { interrupt = $interrupt, finish: $finish, intent : $intent }"
        }
    }
}
