/*
 * Immutable value holding a permission check's code, its boolean outcome and an optional message.
 */
package com.alibaba.taurus.user.interfaze.model

data class UserPermissionResult(val code: String, val result: Boolean, val msg: String?)
