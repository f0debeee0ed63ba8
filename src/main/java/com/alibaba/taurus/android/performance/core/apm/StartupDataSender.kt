/*
 * Accepts the handler's startup map but sends nothing, even when the map is non-empty.
 */
package com.alibaba.taurus.android.performance.core.apm

class StartupDataSender : ApmDataSender {
    override fun send(transferData: Map<String, String>?) {
        if (transferData.isNullOrEmpty()) {
            return
        }
        // 启动数据目前不上报
    }
}
