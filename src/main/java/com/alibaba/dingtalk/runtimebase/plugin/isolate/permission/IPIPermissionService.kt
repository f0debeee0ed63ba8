package com.alibaba.dingtalk.runtimebase.plugin.isolate.permission

/**
 * plugin permission service
 * 鉴权
 */
interface IPIPermissionService {

    /**
     * Asks whether pluginId may call api; the answer comes back through action.
     */
    fun requestAction(pluginId: String, api: String, action: Action)

}
