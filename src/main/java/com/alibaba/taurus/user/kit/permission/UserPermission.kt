/*
 * Pairs a server permission code with the preference key holding its result.
 */
package com.alibaba.taurus.user.kit.permission

data class UserPermission(val code: String, val spKey: String)
