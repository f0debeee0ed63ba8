/*
 * Lifecycle shared by Taurus services: LogServiceProvider asks isEnabled first and calls init6
 * only on enabled ones.
 */
package com.alibaba.taurus.android.metax.inter.interfaze

import android.content.Context

/**
 * Taurus的Service的Entry
 */
interface TaurusService {
    fun init6(context: Context)

    fun isEnabled(): Boolean
}
