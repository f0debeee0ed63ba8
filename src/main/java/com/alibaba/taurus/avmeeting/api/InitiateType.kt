/*
 * Source-only annotation whose companion lists the string values for how a meeting is initiated.
 * The annotation itself is discarded after compilation.
 */
package com.alibaba.taurus.avmeeting.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 发起方式的类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class InitiateType {
    companion object {
        const val INSTANT = "instant"
        const val RESERVE = "reserve"
    }
}
