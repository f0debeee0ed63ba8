/*
 * Serves lemon reads outside the main process. It packs the org id, the serializable ConfigKey and
 * the default into a Bundle and calls the provider at ConfigConstant.authorityUri, whose method
 * names ConfigProvider handles.
 */
package com.alibaba.android.dingtalk.config.lemon.multiproc

import android.os.Bundle
import com.alibaba.android.dingtalk.config.ContextUtils
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import com.alibaba.android.dingtalk.config.constant.ConfigConstant
import com.alibaba.android.dingtalk.config.lemon.core.ILemonConfig

internal class LemonConfigNonMainProc : ILemonConfig {

    override fun getLemonStringValue(configKey: ConfigKey, orgId: Long, defValue: String): String {
        val context = ContextUtils.context
        val params = Bundle(2).apply {
            putLong("extra_orgId", orgId)
            putSerializable("extra_ConfigKey", configKey)
            putString("extra_defValue", defValue)
        }
        val bundle = context.contentResolver.call(
            ConfigConstant.authorityUri,
            "method_getLemonString",
            null,
            params
        )
        // A null reply gives defValue. So does a reply without the result key, since getString
        // then returns null.
        return bundle?.getString("extra_result") ?: defValue
    }

    override fun getLemonBooleanValue(
        configKey: ConfigKey,
        orgId: Long,
        defValue: Boolean
    ): Boolean {
        val context = ContextUtils.context
        val params = Bundle(2).apply {
            putLong("extra_orgId", orgId)
            putSerializable("extra_ConfigKey", configKey)
            putBoolean("extra_defValue", defValue)
        }
        val bundle = context.contentResolver.call(
            ConfigConstant.authorityUri,
            "method_getLemonBoolean",
            null,
            params
        )
        // Here the elvis only covers a null reply: a returned bundle without the result key yields
        // false from getBoolean, not defValue.
        return bundle?.getBoolean("extra_result") ?: defValue
    }

}
