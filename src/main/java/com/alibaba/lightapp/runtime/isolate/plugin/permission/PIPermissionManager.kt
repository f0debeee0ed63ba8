/*
 * Wraps the engine's permission service in a PermissionService. A request is checked as a
 * service.action permission for the requesting app, and permit, deny or error are passed back to
 * the caller's context. Returns null when the engine provides no permission service.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.permission

import com.alibaba.dingtalk.runtimebase.plugin.isolate.PluginIsolateEngine
import com.alibaba.dingtalk.runtimebase.plugin.isolate.permission.Action
import com.alibaba.lightapp.runtime.PermissionService

object PIPermissionManager {
    // 包装引擎提供的授权服务
    fun getActionService(): PermissionService? {
        val permissionService = PluginIsolateEngine.permissionService
        if (permissionService != null) {
            return PermissionService { request, context ->
                if (request != null && context != null) {
                    // The permission name joins service and action with a dot, for example service
                    // "device" and action "scan" give "device.scan".
                    val permission = request.service + "." + request.action
                    // A missing __appxDomain argument is passed on as an empty string.
                    val appId = request.args?.getString("__appxDomain")
                    permissionService.requestAction(appId.orEmpty(), permission, object : Action {
                        override fun onPermit() {
                            context.onPermit()
                        }

                        override fun onDeny() {
                            context.onDeny()
                        }

                        override fun onError(errorCode: String, message: String) {
                            // The context takes an Int code, so errorCode must be a numeric
                            // string.
                            context.onError(errorCode.toInt(), message)
                        }
                    })
                }
            }
        }

        return null
    }
}
