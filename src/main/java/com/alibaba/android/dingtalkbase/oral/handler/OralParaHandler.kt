/*
 * Receives batches of oral evaluation results through the sync framework and acknowledges each
 * batch. It passes every result to OralEventPoster, which forwards it to listeners on the UI
 * thread.
 */
package com.alibaba.android.dingtalkbase.oral.handler

import com.alibaba.android.dingtalkbase.oral.event.OralEventPoster
import com.alibaba.android.dingtalkbase.oral.model.OralEvaluationResult
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.wukong.sync.SyncAck
import com.alibaba.wukong.sync.SyncParaDataHandler

class OralParaHandler : SyncParaDataHandler<OralEvaluationResult>("55", 55000, OralEvaluationResult::class.java) {

    private companion object {
        private const val TAG = "OralParaHandler"
    }

    override fun onReceived(oralEvaluationResults: MutableList<OralEvaluationResult>?, syncAck: SyncAck?) {
        TraceUtils.logTraceError("translate", TAG, "OralParaHandler onReceived")
        // The ack is sent before the empty check, so a null or empty batch is still acknowledged.
        syncAck?.let {
            syncAck.success()
        }
        if (oralEvaluationResults == null || oralEvaluationResults.isEmpty()) {
            return
        }

        // Every result in the batch is dispatched in order.
        for (oralEvaluationResult in oralEvaluationResults) {
            // Each result is posted as its own UI-thread task, so listeners get one callback per
            // result.
            OralEventPoster.dispatchTranslate(oralEvaluationResult)
        }
    }
}
