/*
 * Holds the string keys "vipLayer" and "acs" as shared compile-time constants.
 */
package com.alibaba.taurus.android.holmes.plugin.model

internal object HolmesKey {
    const val VIP_LAYER_KEY: String = "vipLayer"
    const val ACS_KEY: String = "acs"
}
