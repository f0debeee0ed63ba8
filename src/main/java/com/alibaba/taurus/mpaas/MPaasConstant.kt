/*
 * Holds the shared tag that MpaasLogger passes first on every GDLogUtil call.
 */
package com.alibaba.taurus.mpaas

object MPaasConstant {
    const val logTag = "taurusMpaas"
}
