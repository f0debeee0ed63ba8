/*
 * Source-only constants that name share apps by short key, with packageNames mapping each of the
 * four keys to an Android package name.
 */
package com.alibaba.taurus.share.interfaze

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 注意：以下提供的 packageNames 可能不全，需根据客户端以及第三方app的升级情况，及时更新映射的packageName值
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AppType {
    companion object {
        const val QQ = "qq"
        const val WECHAT = "wechat"
        const val DINGTALK = "dingtalk"
        const val SMS = "sms"
        val packageNames = mapOf(
            DINGTALK to "com.alibaba.android.rimet",
            QQ to "com.tencent.mobileqq",
            WECHAT to "com.tencent.mm",
            SMS to "com.android.mms"
        )
    }
}
