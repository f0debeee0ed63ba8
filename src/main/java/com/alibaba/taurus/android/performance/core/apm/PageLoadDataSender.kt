/*
 * Forwards a non-empty page-load map to TraceUtils.logInfoWithArgs under "app" and "page_load".
 * Null or empty maps, which the handler returns for unreportable records, are ignored.
 */
package com.alibaba.taurus.android.performance.core.apm

import com.alibaba.taurus.android.trace.utils.TraceUtils

class PageLoadDataSender : ApmDataSender {
    override fun send(transferData: Map<String, String>?) {
        if (transferData.isNullOrEmpty()) {
            return
        }
        TraceUtils.logInfoWithArgs(
            "app",
            "page_load",
            transferData
        )
    }
}
