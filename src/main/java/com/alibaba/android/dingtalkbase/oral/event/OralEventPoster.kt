/*
 * Delivers oral evaluation results to registered listeners on the UI thread. dispatchTranslate
 * wraps each non-null result in an OnTranslateTask, and that task calls onTranslate on every
 * listener present when it runs. A null result is dropped without posting anything.
 */
package com.alibaba.android.dingtalkbase.oral.event

import com.alibaba.android.dingtalkbase.oral.listener.IOralListener
import com.alibaba.android.dingtalkbase.oral.model.OralEvaluationResult
import com.alibaba.wukong.CallbackUtils
import java.util.concurrent.CopyOnWriteArrayList

object OralEventPoster {
    /**
     * Copy-on-write, so listeners can be added or removed from any thread, even inside
     * onTranslate, without disturbing a dispatch that is already running.
     */
    private val listeners = CopyOnWriteArrayList<IOralListener>()

    fun addListener(listener: IOralListener?) {
        listener?.let {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: IOralListener?) {
        listeners.remove(listener)
    }

    fun dispatchTranslate(oralEvaluationResult: OralEvaluationResult?) {
        oralEvaluationResult?.let {
            CallbackUtils.runOnUiThread(OnTranslateTask(oralEvaluationResult))
        }
    }

    private class OnTranslateTask(private val oralEvaluationResult: OralEvaluationResult) : Runnable {
        override fun run() {
            listeners.forEach {
                it.onTranslate(oralEvaluationResult)
            }
        }
    }
}
