/*
 * Replaces the global monitor logger with a proxy that wraps whichever monitor logger was set
 * before.
 */
package com.alibaba.taurus.web.core.log

import com.alipay.mobile.common.logging.api.LoggerFactory

object LogProxyManager {
    fun install() {
        LoggerFactory.setMonitorLogger(
            NebulaMonitorLoggerProxy(
                LoggerFactory.getMonitorLogger()
            )
        )
    }
}
