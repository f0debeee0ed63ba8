/*
 * Handles real-time speech translation results pushed on the biz/real_time_speech_translate topic.
 * The framework override casts the raw message and hands it to the typed overload. That overload
 * logs, acknowledges, converts the model and posts it through TranslateEventPoster tagged as Push.
 */
package com.alibaba.android.dingtalkbase.translate.handler

import com.alibaba.android.dingtalkbase.translate.event.TranslateEventPoster
import com.alibaba.android.dingtalkbase.translate.listener.IVoiceTranslateListener
import com.alibaba.android.dingtalkbase.translate.model.RealTimeSpeechResultModel
import com.alibaba.android.dingtalkbase.translate.obj.RealTimeSpeechResultObject
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.selrovel.idl.client.push.ReceiverMessageHandler
import com.selrovel.idl.client.push.ReceiverMessageHandler.AckCallback

class RealTimeVoiceTranslatePushHandler :
    ReceiverMessageHandler<Any?>(
        "biz/real_time_speech_translate",
        RealTimeSpeechResultModel::class.java
    ) {
    override fun onReceived(message: Any?, callback: AckCallback?) {
        // A null message passes the nullable cast, but a non-null message of another type throws
        // ClassCastException.
        val model = message as RealTimeSpeechResultModel?
        onReceived(model, callback)
    }

    fun onReceived(model: RealTimeSpeechResultModel?, callback: AckCallback?) {
        TraceUtils.logTraceError(
            "translate",
            TAG,
            "RealTimeVoiceTranslatePushHandler onReceived"
        )
        // The push is acknowledged before conversion, so the ack does not depend on whether a
        // result is posted.
        if (callback != null) {
            callback.success()
        }
        val result = RealTimeSpeechResultObject.from(model)
        TranslateEventPoster.onTranslate(
            result,
            IVoiceTranslateListener.Source.Push
        )
    }

    private companion object {
        private const val TAG = "RealTimeVoiceTranslatePushHandler"
    }
}
