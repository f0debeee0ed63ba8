/*
 * Creates one instance each of the push handler and the two sync-data handlers without keeping
 * references, so any effect comes from their constructors.
 */
package com.alibaba.android.dingtalkbase.sync

import com.alibaba.android.dingtalkbase.oral.handler.OralParaHandler
import com.alibaba.android.dingtalkbase.translate.handler.RealTimeVoiceTranslateParaHandler
import com.alibaba.android.dingtalkbase.translate.handler.RealTimeVoiceTranslatePushHandler

object DingtalkbaseSync {
    fun registerHandlers() {
        RealTimeVoiceTranslatePushHandler()
        RealTimeVoiceTranslateParaHandler()
        OralParaHandler()
    }
}
