/*
 * Writes interactiveroom diagnostics through TraceUtils.logTraceError. The two public entry points
 * differ only in how they join their arguments into one message before tagging.
 */
package com.alibaba.dingtalk.interactiveroom.util

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.doraemon.utils.CommonUtils

object RoomTraceUtils {

    private const val moduleTag = "interactiveroom"

    private fun traceMessage(tag: String?, message: String?) {
        TraceUtils.logTraceError(
            moduleTag,
            tag,
            if (TextUtils.isEmpty(tag)) message else StringUtils.concat("[", tag, "] ", message)
        )
    }

    fun traceStrings(tag: String?, vararg content: String) {
        traceMessage(tag, StringUtils.concat(*content))
    }

    fun traceObjects(tag: String?, vararg content: Any) {
        traceMessage(tag, CommonUtils.getAppendString(*content))
    }
}
