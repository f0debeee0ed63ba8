/*
 * Permission outcome: permit, deny, or error with code and reason.
 */
package com.alibaba.dingtalk.runtimebase.plugin.isolate.permission

interface Action {

    fun onPermit()

    fun onDeny()

    fun onError(code: String, reason: String)
}
