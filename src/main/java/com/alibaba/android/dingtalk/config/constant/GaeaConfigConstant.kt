/*
 * Holds method names, extra keys and a content URI for Gaea config lookups, pre-login lookups and
 * subscribe or unsubscribe calls, laid out in parallel to ConfigConstant.
 */
package com.alibaba.android.dingtalk.config.constant

import android.net.Uri
import com.alibaba.android.dingtalk.config.ContextUtils

object GaeaConfigConstant {
    const val getGaeaStringMethod = "method_getGaeaString"
    const val getGaeaBooleanMethod = "method_getGaeaBoolean"
    const val getPreLoginGaeaStringMethod = "method_getPreLoginGaeaString"
    const val getPreLoginGaeaBooleanMethod = "method_getPreLoginGaeaBoolean"

    const val subscribeConfigMethod = "method_subscribeConfig"
    const val unsubscribeConfigMethod = "method_unsubscribeConfig"

    const val extraResult = "extra_result"
    const val extraOrgId = "extra_orgId"
    const val extraDefValue = "extra_defValue"

    const val extraKey = "extra_key"
    const val extraModule = "extra_module"
    const val extraConstant = "extra_constant"
    const val extraCallback = "extra_callback"

    /**
     * The authority, the package name plus ".gaeaConfig", is resolved when this object is first
     * accessed, so ContextUtils.context must already be set.
     */
    val authorityUri = Uri.parse("content://" + ContextUtils.context.packageName + ".gaeaConfig")
}
