/*
 * Handles real-time speech translation results that arrive through the sync data channel.
 * onReceived logs the arrival and acknowledges the sync batch first. It then converts each model
 * and posts it through TranslateEventPoster tagged as Para, which delivers it on the UI thread.
 */
package com.alibaba.android.dingtalkbase.translate.handler

import com.alibaba.android.dingtalkbase.translate.event.TranslateEventPoster
import com.alibaba.android.dingtalkbase.translate.listener.IVoiceTranslateListener
import com.alibaba.android.dingtalkbase.translate.model.RealTimeSpeechResultModel
import com.alibaba.android.dingtalkbase.translate.obj.RealTimeSpeechResultObject
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.wukong.sync.SyncAck
import com.alibaba.wukong.sync.SyncParaDataHandler

class RealTimeVoiceTranslateParaHandler : SyncParaDataHandler<RealTimeSpeechResultModel?>(
    "50",
    50000,
    RealTimeSpeechResultModel::class.java
) {
    override fun onReceived(list: MutableList<RealTimeSpeechResultModel?>?, syncPara: SyncAck?) {
        TraceUtils.logTraceError(
            "translate",
            TAG,
            "RealTimeVoiceTranslateParaHandler onReceived"
        )
        // The ack is sent before the list is checked, so an empty or null batch is still
        // acknowledged.
        if (syncPara != null) {
            syncPara.success()
        }
        if (list == null || list.isEmpty()) {
            return
        }
        // Every model in the list is delivered in order.
        for (model in list) {
            // A null conversion result is dropped by onTranslate rather than posted.
            val result = RealTimeSpeechResultObject.from(model)
            TranslateEventPoster.onTranslate(
                result,
                IVoiceTranslateListener.Source.Para
            )
        }
    }

    private companion object {
        private const val TAG = "RealTimeVoiceTranslateParaHandler"
    }
}
