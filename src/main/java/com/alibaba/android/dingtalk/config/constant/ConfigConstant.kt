/*
 * Holds the names of the lemon string and boolean methods, their extra keys, and a content URI
 * whose authority is the package name plus ".config". The URI is built on first access, so
 * ContextUtils.context must be ready by then.
 */
package com.alibaba.android.dingtalk.config.constant

import android.net.Uri
import com.alibaba.android.dingtalk.config.ContextUtils

object ConfigConstant {
    const val getLemonStringMethod = "method_getLemonString"
    const val getLemonBooleanMethod = "method_getLemonBoolean"

    const val extraResult = "extra_result"
    const val extraOrgId = "extra_orgId"
    const val extraDefValue = "extra_defValue"
    const val extraConfigKey = "extra_ConfigKey"

    val authorityUri = Uri.parse("content://" + ContextUtils.context.packageName + ".config")
}
