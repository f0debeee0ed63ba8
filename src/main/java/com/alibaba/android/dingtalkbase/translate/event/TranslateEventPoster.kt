/*
 * Fans real-time speech translation results out to registered listeners, posting each result to
 * the UI thread. The copy-on-write list lets listeners be added or removed while a dispatch loop
 * runs, and that loop keeps iterating the snapshot taken when it began.
 */
package com.alibaba.android.dingtalkbase.translate.event

import com.alibaba.android.dingtalkbase.translate.listener.IVoiceTranslateListener
import com.alibaba.android.dingtalkbase.translate.obj.RealTimeSpeechResultObject
import com.alibaba.wukong.CallbackUtils
import java.util.concurrent.CopyOnWriteArrayList

object TranslateEventPoster {
    private val listeners =
        CopyOnWriteArrayList<IVoiceTranslateListener?>()

    fun addListener(listener: IVoiceTranslateListener?) {
        // Null and already-present listeners are ignored, so each listener is notified once per
        // result.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: IVoiceTranslateListener?) {
        listeners.remove(listener)
    }

    fun onTranslate(result: RealTimeSpeechResultObject?, source: IVoiceTranslateListener.Source) {
        if (result == null) {
            return
        }
        // Listeners are notified on the UI thread
        CallbackUtils.runOnUiThread {
            for (listener in listeners) {
                listener?.onTranslate(result, source)
            }
        }
    }
}
